/*
 * Holds VideoCategory entries in the field items of a nested Data; the list starts empty, and
 * getItems returns that same list, not a copy.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.VideoCategory;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_VOD_VIDEO_CATEGORY_LIST: the video categories. */
public class ResultGetVideoCategoryList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<VideoCategory> items = new ArrayList<>();

        public List<VideoCategory> getItems() {
            return items;
        }
    }
}
