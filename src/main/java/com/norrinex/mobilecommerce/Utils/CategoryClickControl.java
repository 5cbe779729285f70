package com.norrinex.mobilecommerce.Utils;

import com.vitrina.plataformmodels.Category;

/**
 * The tag of a category row: its position, its category and whether it has become a parent row.
 */
public class CategoryClickControl {

    private boolean parent;
    private int position;
    private Category category;

    public CategoryClickControl(boolean parent, int position) {
        this(parent, position, null);
    }

    public CategoryClickControl(boolean parent, int position, Category category) {
        this.parent = parent;
        this.position = position;
        this.category = category;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public int getPosition() {
        return position;
    }

    public Category getCategory() {
        return category;
    }
}
