/*
 * A plain value holder for one menu row, filled once through a constructor and read through
 * getters; with no setters, a row keeps the values it was built with.
 */
package com.norrinex.mobilecommerce.Models;

import com.norrinex.mobilecommerce.Enums.MenusTag;

/**
 * A menu row: its icon, text, an optional second line, its tag and the object it stands for.
 */
public class ViewItemModel {

    private int icon;
    private String text;
    private String information;
    private MenusTag tag;
    private Object object;

    /**
     * Row with no second line and no object; both stay null.
     */
    public ViewItemModel(int icon, String text, MenusTag tag) {
        this(icon, text, null, tag, null);
    }

    /**
     * Row with an object but no second line, so getInformation returns null.
     */
    public ViewItemModel(int icon, String text, MenusTag tag, Object object) {
        this(icon, text, null, tag, object);
    }

    public ViewItemModel(int icon, String text, String information, MenusTag tag, Object object) {
        this.icon = icon;
        this.text = text;
        this.information = information;
        this.tag = tag;
        this.object = object;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getInformation() {
        return information;
    }

    public MenusTag getTag() {
        return tag;
    }

    public Object getObject() {
        return object;
    }
}
