package com.talsatix.ttxcclub.model;

/** A category of teaching videos; a live one opens the live room. */
public class VideoCategory {
    private String categoryId;
    private String categoryName;
    private boolean live;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isLive() {
        return live;
    }
}
