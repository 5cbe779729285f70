package com.norrinex.mobilecommerce.Models;

import android.widget.TextView;

/**
 * The tag of a − or + control: which variation it changes, the text showing its quantity, and
 * whether it adds (TYPE_ADD) or takes away (TYPE_REMOVE).
 */
public class OptionChangeQuantity {

    public static final int TYPE_ADD = 1000;
    public static final int TYPE_REMOVE = 2000;

    private int type;
    private int parentPosition;
    private int childPosition;
    private TextView textViewValue;

    public OptionChangeQuantity(int type, int parentPosition, int childPosition, TextView textViewValue) {
        this.type = type;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        this.textViewValue = textViewValue;
    }

    public int getType() {
        return type;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public TextView getTextViewValue() {
        return textViewValue;
    }
}
