/*
 * Wraps the list of cart lines. The list starts empty, and setProducts stores the given list
 * itself rather than a copy.
 */
package com.vitrina.plataformmodels;

import java.io.Serializable;
import java.util.ArrayList;

public class Cart implements Serializable {

    private ArrayList<ProductCart> products = new ArrayList<>();

    public ArrayList<ProductCart> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductCart> products) {
        this.products = products;
    }
}
