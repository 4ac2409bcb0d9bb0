/*
 * Holds one page of comments on a video as plain fields behind getters. The outer result wraps a
 * Data page, which lists comment Items; each comment carries its author as a CommentUser and its
 * replies as a list of Replies. Only a comment's reply count and reply list can be changed once
 * the object exists, and every other value is read-only.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Replies;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_VOD_VIDEO_COMMENTS / GET_VOD_VIDEO_COMMENTS_FOR_ONE: a page of a video's comments. */
public class ResultGetVideoComments extends Result {
    /**
     * There is no setter, so getData returns null until this field is written by other means.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts as an empty list, so a fresh page gives an empty list rather than null; getItems
         * hands out this same list, so changes to it change the page.
         */
        private List<Items> items = new ArrayList<>();
        /**
         * Kept as received and returned unchanged; nothing in this class reads it.
         */
        private String takenId;

        public List<Items> getItems() {
            return items;
        }

        public String getTakenId() {
            return takenId;
        }

        /** A comment; also posted on EventBus when its replies changed. */
        public static class Items {
            private long vodVideoCommentId;
            private String vodVideoId;
            private String content;
            private String createdDescription;
            private String created;
            /**
             * Not tied to the replies list, because setReplies leaves this count alone. A caller
             * that changes one must set the other itself, or, for example, three added replies
             * leave the old count showing.
             */
            private int replyCount;
            private List<Replies> replies = new ArrayList<>();
            private CommentUser user;

            public long getVodVideoCommentId() {
                return vodVideoCommentId;
            }

            public String getVodVideoId() {
                return vodVideoId;
            }

            public String getContent() {
                return content;
            }

            public String getCreatedDescription() {
                return createdDescription;
            }

            public String getCreated() {
                return created;
            }

            public int getReplyCount() {
                return replyCount;
            }

            public void setReplyCount(int replyCount) {
                this.replyCount = replyCount;
            }

            public List<Replies> getReplies() {
                return replies;
            }

            /**
             * Stores the given list itself in place of the initial empty one, so later changes to
             * that list show here; passing null makes getReplies return null.
             */
            public void setReplies(List<Replies> replies) {
                this.replies = replies;
            }

            public CommentUser getUser() {
                return user;
            }
        }

        public static class CommentUser {
            private long userId;
            private String name;
            private String avatar;

            public long getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
