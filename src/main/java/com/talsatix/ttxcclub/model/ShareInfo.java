package com.talsatix.ttxcclub.model;

/** What a web page asks to share through the JS bridge: option 1 WeChat, 2 Moments. */
public class ShareInfo {
    private int option;
    private String title;
    private String text;
    private String imageUrl;
    private String url;

    public int getOption() {
        return option;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
