/*
 * Wraps a category's banner entries, each with only the video id, cover image and title.
 */
package com.talsatix.ttxcclub.result;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_VOD_VIDEO_SLIDES: the banner videos of a category. */
public class ResultGetVideoSlides extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts empty, and unlike the paged lists it has no takenId beside it, so the slides
         * arrive as one list.
         */
        private List<Items> items = new ArrayList<>();

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            private String vodVideoId;
            private String coverImg;
            private String title;

            public String getVodVideoId() {
                return vodVideoId;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
