/*
 * Holds one video as plain strings, filled through setters by the channel loader and read back by
 * the screens; being Serializable, it can travel in a Bundle or an Intent extra.
 */
package com.norrinex.mobilecommerce.Models;

import java.io.Serializable;

/**
 * A video of the store's channel, as its list row and its player show it.
 */
public class YouTubeVideoModel implements Serializable {

    /**
     * The video's id, also used to match the video to its details.
     */
    private String id;
    private String name;
    private String author;
    private String thumb;
    private String description;
    /**
     * Already formatted for display when set; it and viewCount stay null for a video the details
     * request did not return.
     */
    private String duration;
    private String viewCount;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
