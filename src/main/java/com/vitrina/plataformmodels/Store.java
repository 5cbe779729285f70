/*
 * Holds the store's identity, look and contacts as one serializable object, which the parser fills
 * field by field from the platform's answer. A subclass adds the token, currency and view type.
 * Scalar fields have setters, while the three contact lists start empty and have only getters, so
 * callers fill them by adding to the returned list.
 */
package com.vitrina.plataformmodels;

import com.vitrina.plataformmodels.interfaces.AppModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The store and its settings: model, colour, logo, social accounts and contacts. A social setting
 * is null when the store has none.
 */
public class Store implements Serializable {

    private String name;
    /**
     * Read from the answer's required boolean field active.
     */
    private boolean active;
    /**
     * Chooses the home screen; the parser takes it from the answer's model text by exact constant
     * name.
     */
    private AppModel model;
    /**
     * Kept as the answer's text; no colour format is checked here.
     */
    private String color;
    /**
     * Null when the answer's logo is missing or is JSON null; url and the social fields below work
     * the same way.
     */
    private String logo;
    private String url;
    private String youtube;
    private String instagram;
    private String instagramTag;
    private String facebook;
    private String twitter;
    /**
     * Returned by reference, so adding to the list from getAddresses changes the store itself.
     */
    private ArrayList<Address> addresses = new ArrayList<>();
    private ArrayList<Email> emails = new ArrayList<>();
    private ArrayList<Phones> phones = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public AppModel getModel() {
        return model;
    }

    public void setModel(AppModel model) {
        this.model = model;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getInstagramTag() {
        return instagramTag;
    }

    public void setInstagramTag(String instagramTag) {
        this.instagramTag = instagramTag;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public ArrayList<Email> getEmails() {
        return emails;
    }

    public ArrayList<Phones> getPhones() {
        return phones;
    }
}
