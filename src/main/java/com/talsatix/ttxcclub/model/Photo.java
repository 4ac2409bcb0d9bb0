package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/** A photo of a user's album or a topic: its address and upload id (video ones carry a video id). */
public class Photo implements Serializable {
    private String url;
    private String thumbnail;
    private String fileUploadId;
    private String vodVideoId;
    private int auditStatus;
    private double ratio;

    public Photo() {
    }

    public Photo(String url) {
        this.url = url;
    }

    public Photo(UploadNotify notify) {
        this.url = notify.getUrl();
        this.fileUploadId = notify.getFileUploadId();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFileUploadId() {
        return fileUploadId;
    }

    public String getVodVideoId() {
        return vodVideoId;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    /** Height over width of the picture, for sizing it before it loads. */
    public double getRatio() {
        return ratio;
    }
}
