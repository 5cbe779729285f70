package com.norrinex.mobilecommerce.Enums;

/**
 * The views that report a back press through onBackFragmentPressed.
 */
public enum ViewsTag {
    VIEW_CATEGORY,
    VIEW_PRODUCTS_GRID
}
