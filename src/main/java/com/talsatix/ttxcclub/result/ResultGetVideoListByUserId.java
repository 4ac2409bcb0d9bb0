/*
 * Wraps a page of a user's videos. Each VodVideos entry joins the values from the reply with two
 * flags that are kept only on the device for an edit mode. The reply values have getters only,
 * while the two flags can also be set per entry.
 */
package com.talsatix.ttxcclub.result;

import java.util.ArrayList;
import java.util.List;

/** Reply of the "my videos" lists (uploads, favourites, watch history): a page of videos. */
public class ResultGetVideoListByUserId extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<VodVideos> items = new ArrayList<>();
        private String takenId;

        public List<VodVideos> getItems() {
            return items;
        }

        public String getTakenId() {
            return takenId;
        }

        public static class VodVideos {
            /**
             * A numeric id kept separately from the string vodVideoId; the two are distinct
             * fields.
             */
            private long id;
            private String vodVideoId;
            private String coverImg;
            private String title;
            private String summary;
            private String publishTime;
            /** 4 = passed review (shown); other values are still under review. */
            private int status;
            private String statusTxt;
            /**
             * Both counts are text here, not ints as in the video detail reply, so any arithmetic
             * needs parsing first.
             */
            private String visitCount;
            private String praisedCount;
            /** Local: ticked in edit mode. */
            private transient boolean isChecked;
            /** Local: the tick box is shown (edit mode). */
            private transient boolean isShow;

            public long getId() {
                return id;
            }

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

            public String getPublishTime() {
                return publishTime;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusTxt() {
                return statusTxt;
            }

            public String getVisitCount() {
                return visitCount;
            }

            public String getPraisedCount() {
                return praisedCount;
            }

            public boolean isChecked() {
                return isChecked;
            }

            /**
             * Changes only this entry's local flag, and the same holds for setIsShow; nothing else
             * is updated.
             */
            public void setIsChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            public boolean isShow() {
                return isShow;
            }

            public void setIsShow(boolean isShow) {
                this.isShow = isShow;
            }
        }
    }
}
