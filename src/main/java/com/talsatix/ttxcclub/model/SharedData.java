/*
 * A mutable, Serializable holder of share content: title, body text, cover image and link. Each
 * field has a plain getter and setter with no checks, so any of them may be null.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/** What a banner, article or video offers to share: its title, text, cover image and link. */
public class SharedData implements Serializable {
    private String title;
    private String content;
    private String coverImg;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getLink() {
        return link;
    }

    /**
     * No format check; any string, including an empty one, is stored as the link.
     */
    public void setLink(String link) {
        this.link = link;
    }
}
