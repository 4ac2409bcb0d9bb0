/*
 * Carries what is shown for one video. The Data block holds its text, cover, play address and
 * extension, counts, flags, the Assets list, related videos, the uploader as a VideoUser and the
 * SharedData. Values are only read through getters, and nothing here changes them once the object
 * is filled.
 */
package com.talsatix.ttxcclub.result;

import com.jarvanmo.exoplayerview.ui.Assets;
import com.talsatix.ttxcclub.model.RelatedVideos;
import com.talsatix.ttxcclub.model.SharedData;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_VOD_VIDEO_DETAIL: a video with its play addresses, counts, uploader and related videos. */
public class ResultGetVideoDetail extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String vodVideoId;
        private String title;
        private String coverImg;
        private String summary;
        private String playUrl;
        private String extension;
        /**
         * These counts are primitive ints that default to 0, so a missing count reads the same as
         * a real zero.
         */
        private int praisedCount;
        private int visitCount;
        private int commentCount;
        private String publishTime;
        /**
         * Primitive flags default to false, so an absent value reads as not praised, not vertical
         * and not allowed into favourites.
         */
        private boolean isPraised;
        private boolean isVertical;
        private boolean canAddToFavourite;
        /**
         * Both lists start empty, so their getters give an empty list rather than null unless the
         * field is later overwritten with null.
         */
        private List<Assets> assets = new ArrayList<>();
        private List<RelatedVideos> relatedVideos = new ArrayList<>();
        private VideoUser user;
        private SharedData sharedData;

        public String getVodVideoId() {
            return vodVideoId;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getSummary() {
            return summary;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getExtension() {
            return extension;
        }

        public int getPraisedCount() {
            return praisedCount;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public boolean isIsPraised() {
            return isPraised;
        }

        public boolean isIsVertical() {
            return isVertical;
        }

        public boolean isCanAddToFavourite() {
            return canAddToFavourite;
        }

        public List<Assets> getAssets() {
            return assets;
        }

        public List<RelatedVideos> getRelatedVideos() {
            return relatedVideos;
        }

        public VideoUser getUser() {
            return user;
        }

        public SharedData getSharedData() {
            return sharedData;
        }
    }

    /**
     * Sits beside Data in the outer class rather than inside it. It holds only a name and an
     * avatar, unlike the comment author, which also has a user id.
     */
    public static class VideoUser {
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
