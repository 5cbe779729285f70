/*
 * Shows each option as a group and the entries in its getChildrens list as that group's children.
 * Each child row's − and + controls are tagged with an OptionChangeQuantity holding the group and
 * child positions and the TextView that shows the quantity. Their clicks come to this adapter,
 * which passes them to the given listener only while enabled. The adapter never changes a quantity
 * itself; the listener does that, using the tag. setEnable both gates the forwarding and, through
 * a refresh, sets the controls' enabled state.
 */
package com.norrinex.mobilecommerce.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Models.OptionChangeQuantity;
import com.norrinex.mobilecommerce.Models.ProductOptionModel;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;

/**
 * Options as groups and their variations as children. Each child has − and + controls tagged with
 * an OptionChangeQuantity; their taps go to the given listener while the adapter is enabled.
 */
public class AdapterExpandableListView extends BaseExpandableListAdapter implements View.OnClickListener {

    private final Activity context;
    private final ArrayList<ProductOptionModel> options;
    private final View.OnClickListener quantityListener;
    /**
     * Read in two places: onClick uses it to gate forwarding, and setControl uses it for each
     * control's enabled state. It starts as true.
     */
    private boolean enable = true;

    public AdapterExpandableListView(Activity context, ArrayList<ProductOptionModel> options, View.OnClickListener quantityListener) {
        this.context = context;
        this.options = options;
        this.quantityListener = quantityListener;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        // The refresh rebinds the visible children, so setControl applies the new state to their
        // controls.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Still gates the listener for a control that was drawn before the flag changed.
        if (enable) {
            quantityListener.onClick(v);
        }
    }

    @Override
    public int getGroupCount() {
        return options.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return options.get(groupPosition).getChildrens().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return options.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return options.get(groupPosition).getChildrens().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change when the list changes, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within one group; two groups share child ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group layout's root must be a TextView for this cast to hold.
        TextView group = (TextView) (convertView != null ? convertView : context.getLayoutInflater().inflate(R.layout.view_product_option_group, parent, false));
        group.setTypeface(HelperFonts.getAppTypeFace(context));
        group.setText(options.get(groupPosition).getName());
        return group;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row keeps its old tags and text, but every field and both control tags are
        // set again below, so nothing from its previous position stays.
        View row = convertView != null ? convertView : context.getLayoutInflater().inflate(R.layout.view_product_option_item, parent, false);
        ProductOptionModel option = options.get(groupPosition).getChildrens().get(childPosition);

        TextView name = (TextView) row.findViewById(R.id.view_product_option_item_name);
        name.setTypeface(HelperFonts.getAppTypeFace(context));
        name.setText(option.getName());
        TextView value = (TextView) row.findViewById(R.id.view_product_option_item_value);
        value.setTypeface(HelperFonts.getAppTypeFace(context));
        value.setText(String.valueOf(option.getQuantity()));

        // New tags are made on every bind. The value TextView is passed in so the listener can
        // update the shown quantity without a full refresh.
        setControl(row.findViewById(R.id.view_product_option_item_less), new OptionChangeQuantity(OptionChangeQuantity.TYPE_REMOVE, groupPosition, childPosition, value));
        setControl(row.findViewById(R.id.view_product_option_item_more), new OptionChangeQuantity(OptionChangeQuantity.TYPE_ADD, groupPosition, childPosition, value));
        return row;
    }

    private void setControl(View control, OptionChangeQuantity tag) {
        control.setTag(tag);
        control.setEnabled(enable);
        control.setOnClickListener(this);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; the only interaction is through the − and + controls.
        return false;
    }
}
