/*
 * Holds one article; its fields are public and also have getters, with no setters, so code may
 * write them directly. It is Serializable, which also needs the SharedData in shareData to be
 * Serializable when that field is not null.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An article of a news list (GET_NEWS_LIST); a few screens also build one by hand. */
public class News implements Serializable {
    public int articleId;
    public int articleType;
    public int childArticleType;
    public String title;
    /**
     * Kept apart from title; nothing here derives one from the other.
     */
    public String truncatedTitle;
    public String publishDate;
    public String titleImg;
    public String flagImg;
    public String videoUrl;
    public String readCountTxt;
    /**
     * Starts empty, but being public it can still be set to null.
     */
    public List<String> label = new ArrayList<>();
    public SharedData shareData;

    public int getArticleId() {
        return articleId;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getChildArticleType() {
        return childArticleType;
    }

    public String getTitle() {
        return title;
    }

    public String getTruncatedTitle() {
        return truncatedTitle;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getFlagImg() {
        return flagImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getReadCountTxt() {
        return readCountTxt;
    }

    public List<String> getLabel() {
        return label;
    }

    public SharedData getShareData() {
        return shareData;
    }
}
