/*
 * Holds one page of video search results: Data keeps a list of Items plus a takenId string, and
 * each Items describes a video by id, title, summary, publish time, two counts and a cover image,
 * all as strings. Only getters are declared, so these values can be read but not set through these
 * classes.
 */
package com.talsatix.ttxcclub.result;

import java.util.ArrayList;
import java.util.List;

/** Reply of POST_VOD_VIDEO_SEARCH: a page of videos matching the search key. */
public class ResultPostVideoSearch extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * items starts as an empty ArrayList, so a Data built by its constructor reports an empty
         * page rather than null.
         */
        private List<Items> items = new ArrayList<>();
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
            private String publishTime;
            /**
             * The counts are strings, so as text "10" sorts before "9"; parse them before
             * comparing or adding.
             */
            private String praisedCount;
            private String visitCount;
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

            public String getPublishTime() {
                return publishTime;
            }

            public String getPraisedCount() {
                return praisedCount;
            }

            public String getVisitCount() {
                return visitCount;
            }

            public String getCoverImg() {
                return coverImg;
            }
        }
    }
}
