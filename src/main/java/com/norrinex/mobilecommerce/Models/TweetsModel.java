/*
 * Holds one tweet's text, its author's id, name and image address, and the links inside it, each
 * set field by field.
 */
package com.norrinex.mobilecommerce.Models;

import java.util.ArrayList;

/**
 * A tweet of the timeline, with its author and links.
 */
public class TweetsModel {

    private String text;
    private String userId;
    private String userName;
    private String userImage;
    /**
     * Starts empty and has no setter, so callers fill it through the list that getUrls returns.
     * Each TweetsUrls entry marks where its link starts and ends in the text.
     */
    private ArrayList<TweetsUrls> urls = new ArrayList<>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public ArrayList<TweetsUrls> getUrls() {
        return urls;
    }
}
