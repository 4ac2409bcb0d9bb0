/*
 * Holds a page of posts for one category as Data holding Items, each of which may nest a
 * SharingInfo. Every class has a setter for each field, so instances can be built or edited in
 * code as well as filled from a reply. There is no paging cursor field, unlike the accident and
 * ranking lists.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_POST_LIST_BY_CATEGORY_ID: a page of the posts (articles and videos) of a category. */
public class ResultGetAfterListByCategory extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * No initializer, so getItems returns null when the page was never filled.
         */
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        /**
         * One post. The field values are passed through as received; nothing here checks or
         * converts them.
         */
        public static class Items {
            private String postId;
            /**
             * A plain int code with no meaning assigned in this class; 0 if never set.
             */
            private int postType;
            private String title;
            private String coverImg;
            /**
             * Kept as a long. A millisecond epoch time such as 1700000000000 would overflow an
             * int, whose maximum is 2147483647.
             */
            private long publishAt;
            private int visitCount;
            /**
             * Held as text and not parsed here, so any format the reply uses reaches the caller
             * unchanged.
             */
            private String duration;
            private String h5Url;
            /**
             * Null unless set, so callers must check it before reading the share title or link.
             */
            private SharingInfo sharingInfo;

            public String getPostId() {
                return postId;
            }

            public void setPostId(String postId) {
                this.postId = postId;
            }

            public int getPostType() {
                return postType;
            }

            public void setPostType(int postType) {
                this.postType = postType;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public void setCoverImg(String coverImg) {
                this.coverImg = coverImg;
            }

            public long getPublishAt() {
                return publishAt;
            }

            public void setPublishAt(long publishAt) {
                this.publishAt = publishAt;
            }

            public int getVisitCount() {
                return visitCount;
            }

            public void setVisitCount(int visitCount) {
                this.visitCount = visitCount;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getH5Url() {
                return h5Url;
            }

            public void setH5Url(String h5Url) {
                this.h5Url = h5Url;
            }

            public SharingInfo getSharingInfo() {
                return sharingInfo;
            }

            public void setSharingInfo(SharingInfo sharingInfo) {
                this.sharingInfo = sharingInfo;
            }

            /**
             * Carries its own title and coverImg, separate from the post's fields of the same
             * names, so a share can show text that differs from the list entry.
             */
            public static class SharingInfo {
                private String title;
                private String content;
                private String coverImg;
                private String link;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getCoverImg() {
                    return coverImg;
                }

                public void setCoverImg(String coverImg) {
                    this.coverImg = coverImg;
                }

                public String getLink() {
                    return link;
                }

                public void setLink(String link) {
                    this.link = link;
                }
            }
        }
    }
}
