package com.talsatix.ttxcclub.model;

import java.util.ArrayList;
import java.util.List;

/** A community topic (post): its author, club, text, pictures or videos, votes and first replies. */
public class Topic {
    private long snsTopicId;
    private User user;
    private Club club;
    private String content;
    private List<Photo> images = new ArrayList<>();
    private String lbsProvince;
    private String lbsCity;
    private String location;
    private String modifiedDescription;
    private boolean canRemove;
    private boolean isVotedByLoginUser;
    private boolean isTopAtTopicPlate;
    private int supportCount;
    private String supportCountTxt;
    private int replyCount;
    private String replyCountTxt;
    private List<Reply> partReplies = new ArrayList<>();
    private List<User> partSupportUsers = new ArrayList<>();
    private SharedData sharedData;

    public long getSnsTopicId() {
        return snsTopicId;
    }

    public User getUser() {
        return user;
    }

    public Club getClub() {
        return club;
    }

    /**
     * The topic's text as shown at a place: 0 the detail page and the subject pages, 1 the
     * community feed, 2 a club's list. Every place shows the whole text (the lists cut it by
     * lines); a topic without text gives "".
     */
    public String getContent(int place) {
        return content == null ? "" : content;
    }

    public List<Photo> getImages() {
        return images;
    }

    public String getLbsCity() {
        return lbsCity;
    }

    public String getModifiedDescription() {
        return modifiedDescription;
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

    public boolean isTopAtTopicPlate() {
        return isTopAtTopicPlate;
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

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getReplyCountTxt() {
        return replyCountTxt;
    }

    public void setReplyCountTxt(String replyCountTxt) {
        this.replyCountTxt = replyCountTxt;
    }

    public List<Reply> getPartReplies() {
        return partReplies;
    }

    public void setPartReplies(List<Reply> partReplies) {
        this.partReplies = partReplies;
    }

    public List<User> getPartSupportUsers() {
        return partSupportUsers;
    }

    public SharedData getSharedData() {
        return sharedData;
    }

    /** Flips the login user's vote after the server accepted it, and counts it in or out. */
    public void updateVoteStatus() {
        isVotedByLoginUser = !isVotedByLoginUser;
        supportCount += isVotedByLoginUser ? 1 : -1;
        supportCountTxt = supportCount + "";
    }
}
