/*
 * Wraps one page of a category's videos; each item gives only the id, title, summary and cover
 * needed to list it.
 */
package com.talsatix.ttxcclub.result;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_VOD_VIDEO_LIST_BY_CATEGORY_ID: a page of a category's videos. */
public class ResultGetVideoListByCategory extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts empty, so getItems does not return null for a fresh page; the getter returns this
         * same list.
         */
        private List<Items> items = new ArrayList<>();
        /**
         * Returned as received; nothing in this class reads it.
         */
        private String takenId;

        public List<Items> getItems() {
            return items;
        }

        public String getTakenId() {
            return takenId;
        }

        public static class Items {
            private String vodVideoId;
            private String title;
            private String summary;
            private String coverImg;

            public String getVodVideoId() {
                return vodVideoId;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getCoverImg() {
                return coverImg;
            }
        }
    }
}
