/*
 * Loads the app's bundled font and joins a list of text pieces into one Spannable, with each piece
 * in its own colour.
 */
package com.norrinex.mobilecommerce.Utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.norrinex.mobilecommerce.Models.StringCustomObject;

import java.util.ArrayList;

public class HelperFonts {

    private static final String DEFAULT_FONT_PATH = "Lato-Regular.ttf";
    private static final String STRING_SPACE = "  ";

    /**
     * Builds a new Typeface from the asset Lato-Regular.ttf on every call.
     */
    public static Typeface getAppTypeFace(Activity context){
        return Typeface.createFromAsset(context.getAssets(), DEFAULT_FONT_PATH);
    }

    /**
     * Each piece is followed by two spaces, and its colour span covers the piece plus those
     * spaces. For example, "Hi" and "Yo" give "Hi  Yo  " with spans 0–4 and 4–8. An empty list
     * gives an empty Spannable.
     */
    public static Spannable getCustomString(ArrayList<StringCustomObject> stringCustoms){
        String stringToSpannable = "";
        for (StringCustomObject string: stringCustoms){
            stringToSpannable = stringToSpannable + string.getText() + STRING_SPACE;
        }

        Spannable spannable = new SpannableString(stringToSpannable);

        int start = 0;
        for (StringCustomObject string : stringCustoms) {
            // With INCLUSIVE_INCLUSIVE, text inserted at either edge of a span takes that span's
            // colour.
            spannable.setSpan(new ForegroundColorSpan(string.getColor()), start, start + string.getText().length() + STRING_SPACE.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            start = start + string.getText().length() + STRING_SPACE.length();
        }

        return spannable;
    }
}
