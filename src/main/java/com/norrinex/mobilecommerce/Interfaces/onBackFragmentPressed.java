package com.norrinex.mobilecommerce.Interfaces;

import com.norrinex.mobilecommerce.Enums.ViewsTag;

/**
 * Told which view handled a back press.
 */
public interface onBackFragmentPressed {
    void onBackPressed(ViewsTag view);
}
