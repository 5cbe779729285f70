/*
 * Lists language names in Android's one-line list row and only replaces the typeface of each row
 * the base adapter builds or recycles.
 */
package com.norrinex.mobilecommerce.Adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * One row a language, in the given typeface.
 */
public class AdapterChoiceLanguage extends ArrayAdapter<String> {

    private final Typeface typeface;

    public AdapterChoiceLanguage(Activity context, String[] languages, Typeface typeface) {
        super(context, android.R.layout.simple_list_item_1, languages);
        this.typeface = typeface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, so the cast holds. The typeface is set on
        // every call, for new and recycled rows alike.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTypeface(typeface);
        return row;
    }
}
