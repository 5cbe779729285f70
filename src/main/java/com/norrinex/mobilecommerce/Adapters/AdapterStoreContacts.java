/*
 * Lists contact items in the same row layout as the store addresses by passing each
 * ViewItemModel's icon, text and information to AdapterStoreAddresses.fillRow.
 */
package com.norrinex.mobilecommerce.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrinex.mobilecommerce.Models.ViewItemModel;

import java.util.ArrayList;

/**
 * One row a contact: its icon, its title and, below it, the address or number.
 */
public class AdapterStoreContacts extends BaseAdapter {

    private final Activity context;
    private final ArrayList<ViewItemModel> items;

    public AdapterStoreContacts(Activity context, ArrayList<ViewItemModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItemModel item = items.get(position);
        // fillRow is package-private, so this adapter has to stay in the same package as
        // AdapterStoreAddresses.
        return AdapterStoreAddresses.fillRow(context, convertView, parent, item.getIcon(), item.getText(), item.getInformation());
    }
}
