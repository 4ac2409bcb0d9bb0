/*
 * Read-only description of the newest build: a version code, a minimum version code, release notes
 * and a download address, each reading its default (0 or null) when not filled.
 */
package com.talsatix.ttxcclub.model;

/** The latest app version the server offers (APP_VERSION_LATEST). */
public class AppVersion {
    private int minVersionCode;
    private int versionCode;
    private String versionComments;
    private String downloadUrl;

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionComments() {
        return versionComments;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
