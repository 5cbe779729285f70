package com.vitrina.plataformmodels.Enums;

/**
 * How a tapped product of a grid is shown: alone on its page, or in a carousel of the grid's
 * products.
 */
public enum ProductViewType {
    PRODUCT_VIEW_DEFAULT,
    PRODUCT_VIEW_CAROUSSEL
}
