package com.norrinex.mobilecommerce.Models;

/**
 * A link inside a tweet: its address and where it stands in the tweet's text.
 */
public class TweetsUrls {

    private String url;
    private int indiceStart;
    private int indiceEnd;

    public TweetsUrls(String url, int indiceStart, int indiceEnd) {
        this.url = url;
        this.indiceStart = indiceStart;
        this.indiceEnd = indiceEnd;
    }

    public String getUrl() {
        return url;
    }

    public int getIndiceStart() {
        return indiceStart;
    }

    public int getIndiceEnd() {
        return indiceEnd;
    }
}
