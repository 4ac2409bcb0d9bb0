package com.talsatix.ttxcclub.model;

/** A reply under a video comment (GET_VOD_VIDEO_COMMENTS replies[], GET_VODVIDEO_COMMENT_COMMENT_REPLYLIST items[]). */
public class Replies {
    private long vodVideoCommentReplyId;
    private long vodVideoCommentId;
    private String content;
    private String createdDescription;
    /** True for a reply to the comment itself; false for a reply to another reply (toUser). */
    private boolean isReplyToComment;
    private ReplyUser user;
    private ReplyUser toUser;

    public long getVodVideoCommentReplyId() {
        return vodVideoCommentReplyId;
    }

    public long getVodVideoCommentId() {
        return vodVideoCommentId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedDescription() {
        return createdDescription;
    }

    public boolean isReplyToComment() {
        return isReplyToComment;
    }

    public ReplyUser getUser() {
        return user;
    }

    public ReplyUser getToUser() {
        return toUser;
    }

    public static class ReplyUser {
        /** An int: the reply adapters keep it boxed as an Integer for their name taps. */
        private int userId;
        private String name;
        private String avatar;

        public int getUserId() {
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
