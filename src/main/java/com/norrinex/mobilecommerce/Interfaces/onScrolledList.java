package com.norrinex.mobilecommerce.Interfaces;

/**
 * Told of a list's vertical scroll offset, and whether the search bar may follow the action bar.
 */
public interface onScrolledList {
    void onScrolled(int positionY, boolean showSearch);
}
