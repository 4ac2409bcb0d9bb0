/*
 * Holds the parsed video-upload reply: Data lists Files entries, each with a fileUploadId and a
 * url, all read through getters.
 */
package com.talsatix.ttxcclub.result;

import java.util.ArrayList;
import java.util.List;

/** Reply of the video server's file upload (openapi/file/upload): the stored files. */
public class ResultUpVideo extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts as an empty list rather than null when nothing assigns it.
         */
        private List<Files> files = new ArrayList<>();

        public List<Files> getFiles() {
            return files;
        }
    }

    /**
     * Declared beside Data rather than inside it, so callers name it ResultUpVideo.Files.
     */
    public static class Files {
        private String fileUploadId;
        private String url;

        public String getFileUploadId() {
            return fileUploadId;
        }

        public String getUrl() {
            return url;
        }
    }
}
