package com.talsatix.ttxcclub.model;

/** A folder of pictures on the phone (or the "latest" pseudo-folder): path, count, first picture. */
public class PhotoAlbumItem {
    private String pathName;
    private int fileCount;
    private String firstImagePath;

    public PhotoAlbumItem(String pathName, int fileCount, String firstImagePath) {
        this.pathName = pathName;
        this.fileCount = fileCount;
        this.firstImagePath = firstImagePath;
    }

    public String getPathName() {
        return pathName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }
}
