package com.norrinex.mobilecommerce.Interfaces;

/**
 * Told by a sub-menu when its back row is tapped.
 */
public interface OnChildViewBackPressed {
    void onBackPressed();
}
