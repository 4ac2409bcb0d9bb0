/*
 * Wraps a list of slide entries, each with a title, cover image and video URL, in a nested Data
 * with getters only.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** GET_APPINDEX_SLIDEVIDEOS: the videos of the home page slide. */
public class ResultGetSlideVideos extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * No initializer, so getItems returns null, not an empty list, when the list was never
         * set.
         */
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            private String title;
            private String coverImg;
            private String videoUrl;

            public String getTitle() {
                return title;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getVideoUrl() {
                return videoUrl;
            }
        }
    }
}
