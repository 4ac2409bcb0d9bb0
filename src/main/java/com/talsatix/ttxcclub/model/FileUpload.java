package com.talsatix.ttxcclub.model;

/**
 * A file announced to UPLOAD_NOTIFY before it is put to OSS: its name, whether it is a video, and
 * the size of the picture.
 */
public class FileUpload {
    private String fileName;
    private boolean isVideo;
    private int imgWidth;
    private int imgHeight;

    public FileUpload(String fileName, boolean isVideo, int imgWidth, int imgHeight) {
        this.fileName = fileName;
        this.isVideo = isVideo;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
    }
}
