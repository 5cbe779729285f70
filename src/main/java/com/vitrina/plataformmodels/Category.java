/*
 * Holds one node of the category tree. The id and name are text from the platform's answer, and
 * childrens starts empty.
 */
package com.vitrina.plataformmodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of the store's catalogue; its children form the category tree.
 */
public class Category implements Serializable {

    private String id;
    private String name;
    /**
     * The tree answer does not fill this; getCategoriesImage fetches an image for a category by
     * its id.
     */
    private String image;
    private ArrayList<Category> childrens = new ArrayList<>();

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<Category> getChildrens() {
        return childrens;
    }

    public void setChildrens(ArrayList<Category> childrens) {
        this.childrens = childrens;
    }
}
