package com.talsatix.ttxcclub.model;

/**
 * An uploaded photo sent with a submit: its upload id and OSS object key.
 */
public class Image {
    private String fileUploadId;
    private String objectKey;

    public void setFileUploadId(String fileUploadId) {
        this.fileUploadId = fileUploadId;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }
}
