package com.vitrina.plataformmodels;

/**
 * A cart line whose quantity is to be changed to newQuantity.
 */
public class ProductCartChanged extends ProductCart {

    private int newQuantity;

    public int getNewQuantity() {
        return newQuantity;
    }

    public void setNewQuantity(int newQuantity) {
        this.newQuantity = newQuantity;
    }
}
