/*
 * One banner with its image, link, title, colour, label, login flag and share data; it is
 * Serializable so it can be stored and passed as a whole, which works only while its SharedData
 * value is serializable too.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/** A banner (launch ad, home carousel, ...) of BANNER_LIST; kept in ACache, so Serializable. */
public class Banner implements Serializable {
    private String imgUrl;
    private String detailLink;
    private String title;
    private String fontColor;
    private String label;
    /**
     * Defaults to false when not filled, so a banner asks for login only when its data says so.
     */
    private boolean needLogin;
    private SharedData sharedData;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public String getTitle() {
        return title;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getLabel() {
        return label;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public SharedData getSharedData() {
        return sharedData;
    }
}
