package com.talsatix.ttxcclub.model;

/** EventBus: a video comment was deleted (from the comment detail screen). */
public class RemoverVideoCommentEvent {
    private long vodVideoCommentId;

    public long getVodVideoCommentId() {
        return vodVideoCommentId;
    }

    public void setVodVideoCommentId(long vodVideoCommentId) {
        this.vodVideoCommentId = vodVideoCommentId;
    }
}
