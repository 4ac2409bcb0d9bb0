/*
 * Models one page of the video feed. Data holds the Items list and a takenId string, and each
 * Items entry nests a FeedUser and a SharedData. A caller reaches an entry through getData, then
 * getItems, then the entry's getters. Only the items list has a default, so data, takenId, user
 * and sharedData can each be null.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.SharedData;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_AUTO_AUTOVIDEO_LIST: a page of the car video feed. */
public class ResultAutoVideoList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts empty, so a page with no entries yields an empty list rather than null.
         */
        private List<Items> items = new ArrayList<>();
        /**
         * Returned as given beside the items; nothing in this class reads or changes it.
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
            private String playUrl;
            private String title;
            private String coverImg;
            /**
             * visitCount and commentCount are ints that read 0 when absent, the same value as a
             * real zero.
             */
            private int visitCount;
            private int commentCount;
            /**
             * Null when the entry has no user, so guard before calling getName or getAvatar.
             */
            private FeedUser user;
            private SharedData sharedData;

            public String getVodVideoId() {
                return vodVideoId;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public int getVisitCount() {
                return visitCount;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public FeedUser getUser() {
                return user;
            }

            public SharedData getSharedData() {
                return sharedData;
            }
        }

        /**
         * Only a display name and an avatar string, with no defaults.
         */
        public static class FeedUser {
            private String name;
            private String avatar;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
