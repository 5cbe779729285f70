/*
 * Lists store addresses and supplies the shared row builder fillRow, which AdapterStoreContacts
 * also uses for the same row layout. For an address, getView passes the place icon, the city as
 * the title, and the text built by ConstantsApp.convertAddressToString as the information.
 */
package com.norrinex.mobilecommerce.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Utils.ConstantsApp;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.vitrina.plataformmodels.Address;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;

/**
 * One row an address: the city, and below it the whole address.
 */
public class AdapterStoreAddresses extends BaseAdapter {

    private final Activity context;
    private final ArrayList<Address> addresses;

    public AdapterStoreAddresses(Activity context, ArrayList<Address> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, since an Address is not given a numeric one here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Address address = addresses.get(position);
        return fillRow(context, convertView, parent, R.drawable.place, address.getCity(), ConstantsApp.convertAddressToString(address));
    }

    /**
     * Fills a view_item_left_menu_contact row, inflating it when there is none to reuse.
     */
    static View fillRow(Activity context, View convertView, ViewGroup parent, int icon, String title, String information) {
        // The recycled view is reused as it is. The icon and both texts are set on every call, so
        // no content from an earlier row stays. Only the view ids of view_item_left_menu_contact
        // are looked up.
        View row = convertView != null ? convertView : context.getLayoutInflater().inflate(R.layout.view_item_left_menu_contact, parent, false);
        ((ImageView) row.findViewById(R.id.view_item_left_menu_icon)).setImageResource(icon);
        TextView titleView = (TextView) row.findViewById(R.id.view_item_left_menu_text);
        // The typeface is set again on every call because a new row gets the layout's default
        // typeface.
        titleView.setTypeface(HelperFonts.getAppTypeFace(context));
        titleView.setText(title);
        TextView informationView = (TextView) row.findViewById(R.id.view_item_left_menu_text_information);
        informationView.setTypeface(HelperFonts.getAppTypeFace(context));
        informationView.setText(information);
        return row;
    }
}
