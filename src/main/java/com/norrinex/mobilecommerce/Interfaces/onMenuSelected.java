package com.norrinex.mobilecommerce.Interfaces;

import android.os.Bundle;

import com.norrinex.mobilecommerce.Enums.MenusTag;

/**
 * Told of the menu entry chosen, with extras where the chooser has any.
 */
public interface onMenuSelected {
    void onMenuChoiced(MenusTag menusTag, Bundle extras);
}
