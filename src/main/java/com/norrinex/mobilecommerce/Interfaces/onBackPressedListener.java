package com.norrinex.mobilecommerce.Interfaces;

/**
 * A screen that handles the activity's back press.
 */
public interface onBackPressedListener {
    void doBack();
}
