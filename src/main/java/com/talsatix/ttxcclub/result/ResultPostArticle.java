/*
 * Exposes a posted article as read-only data: Data holds an h5Url string and a SharingInfo with
 * title, content, cover image and link strings.
 */
package com.talsatix.ttxcclub.result;

/**
 * No setters exist at any level, so code outside these classes can read the fields but not change
 * them; each getter returns the stored value as is, or null if it was never filled.
 */
public class ResultPostArticle extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String h5Url;

        public String getH5Url() {
            return h5Url;
        }

        private SharingInfo sharingInfo;

        public SharingInfo getSharingInfo() {
            return sharingInfo;
        }

        /** What the share menu sends for this post. */
        public static class SharingInfo {
            private String title;
            private String content;
            private String coverImg;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
