package com.vitrina.plataformmodels;

/**
 * A cart line: the product with the chosen variation and its quantity.
 */
public class ProductCart extends Product {

    private int quantity;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
