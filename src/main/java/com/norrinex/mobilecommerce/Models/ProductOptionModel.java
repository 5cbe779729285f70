/*
 * One class serves both levels of the options list: a group holds its variations in childrens, and
 * a child holds the quantity chosen. AdapterExpandableListView reads name, quantity and childrens.
 * The untyped object field carries any source value the caller attaches.
 */
package com.norrinex.mobilecommerce.Models;

import java.util.ArrayList;

/**
 * A row of the options list: the option as a group, or one of its variations with the quantity
 * chosen.
 */
public class ProductOptionModel {

    private String id;
    private String name;
    private int quantity;
    /**
     * Untyped; whoever reads it must cast it to the type that was stored.
     */
    private Object object;
    /**
     * Starts as an empty list, so getChildrens never returns null. getChildrens returns this same
     * list, so a caller's changes show up directly in any adapter reading it.
     */
    private ArrayList<ProductOptionModel> childrens = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public ArrayList<ProductOptionModel> getChildrens() {
        return childrens;
    }

    public void addChildren(ProductOptionModel children) {
        childrens.add(children);
    }
}
