/*
 * Holds the photos in a nested Data whose list starts empty, so getPhotos returns an empty list
 * when nothing replaced it.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Photo;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_USER_PHOTO_LIST: a user's album. */
public class ResultGetUserPhotoList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Photo> photos = new ArrayList<>();

        public List<Photo> getPhotos() {
            return photos;
        }
    }
}
