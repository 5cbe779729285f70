/*
 * Holds one catalogue product as the platform's answer gives it: text id, name and description,
 * prices as text, image addresses in order, and a single Option with its variations. ProductCart
 * and ProductCartChanged extend it, so every cart line carries all of these fields too.
 */
package com.vitrina.plataformmodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product of the store. Prices are kept as the platform sends them; the special price is null
 * when the product has none.
 */
public class Product implements Serializable {

    private String id;
    private String name;
    private String description;
    /**
     * Kept as text, so nothing is parsed or rounded here, and the checkout line sends this same
     * string.
     */
    private String price;
    private String specialPrice;
    /**
     * Starts empty; addImages appends in the order the answer lists the images.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Null until setOption is called; products built by the parser always have one.
     */
    private Option option;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void addImages(String image) {
        images.add(image);
    }

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }
}
