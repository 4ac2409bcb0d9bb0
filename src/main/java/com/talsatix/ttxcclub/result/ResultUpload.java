package com.talsatix.ttxcclub.result;

/** Reply of the file upload (api/v2/File/Upload): the stored file's id and address. */
public class ResultUpload extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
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
