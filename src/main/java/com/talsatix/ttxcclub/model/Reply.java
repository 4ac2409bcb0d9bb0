/*
 * A reply under a topic, with its author, its target, the text, a time text and its vote state.
 * Only the vote fields have setters (the voted flag, the count and the count text), so a screen
 * can update a like in place.
 */
package com.talsatix.ttxcclub.model;

/** A reply to a topic, or to another reply (then toUser is that reply's author). */
public class Reply {
    private long snsReplyId;
    private User user;
    /** Whom the reply answers; userId 0 when it answers the topic itself. */
    private User toUser;
    private String content;
    private String createdDescription;
    /**
     * Read-only: whether the current user may delete this reply.
     */
    private boolean canRemove;
    private boolean isVotedByLoginUser;
    private int supportCount;
    /**
     * The display text for supportCount; setSupportCount does not update it, so the caller must
     * set both to keep them in step.
     */
    private String supportCountTxt;

    public long getSnsReplyId() {
        return snsReplyId;
    }

    public User getUser() {
        return user;
    }

    public User getToUser() {
        return toUser;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedDescription() {
        return createdDescription;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public boolean isVotedByLoginUser() {
        return isVotedByLoginUser;
    }

    public void setIsVotedByLoginUser(boolean isVotedByLoginUser) {
        this.isVotedByLoginUser = isVotedByLoginUser;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public String getSupportCountTxt() {
        return supportCountTxt;
    }

    public void setSupportCountTxt(String supportCountTxt) {
        this.supportCountTxt = supportCountTxt;
    }
}
