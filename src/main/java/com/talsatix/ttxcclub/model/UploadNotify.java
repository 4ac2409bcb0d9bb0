package com.talsatix.ttxcclub.model;

/**
 * Where one announced file goes (UPLOAD_NOTIFY reply): its upload id, the OSS endpoint, bucket and object key, and the URL it is served from once put.
 */
public class UploadNotify {
    private String fileUploadId;
    private String endPoint;
    private String bucketName;
    private String objectKey;
    private String url;
    private int imgWidth;
    private int imgHeight;

    public String getFileUploadId() {
        return fileUploadId;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUrl() {
        return url;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }
}
