/*
 * Wraps a list of recommended videos, each with a video id, cover image, title and summary, in a
 * nested Data that has no setters.
 */
package com.talsatix.ttxcclub.result;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_RECOMMENDED_VIDEOS: the teaching videos shown above the community feed. */
public class ResultGetRecommendedVideos extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts as an empty list, so callers can loop over getItems without a null check unless
         * the parsed reply sets it to null.
         */
        private List<Items> items = new ArrayList<>();

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            private String vodVideoId;
            private String coverImg;
            private String title;
            private String summary;

            public String getVodVideoId() {
                return vodVideoId;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }
        }
    }
}
