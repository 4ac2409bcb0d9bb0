/*
 * Read-only summary of a user's community standing: the profile, club and topic counts, unread
 * interaction and friend message counts, and the topic-plate configuration. Each count is held
 * both as an int and as a ready text. The two are not tied together here, so they agree only if
 * the source sent matching values.
 */
package com.talsatix.ttxcclub.model;

/** A user's community summary: profile, club and topic counts, unread counts, topic-plate setting. */
public class UserClubInfo {
    private User userProfile;
    private int userTotalClubCnt;
    private String userTotalClubCntTxt;
    private int totalTopicCnt;
    private String totalTopicCntTxt;
    private int unreadInteractionMsgCnt;
    private String unreadInteractionMsgCntTxt;
    private int unreadFriendMsgCnt;
    private String unreadFriendMsgCntTxt;
    /**
     * Has no default object, unlike the option list inside it, and stays null unless supplied.
     */
    private TopicPlateConfig topicPlateConfig;

    public UserClubInfo() {
    }

    public User getUserProfile() {
        return userProfile;
    }

    public int getUserTotalClubCnt() {
        return userTotalClubCnt;
    }

    public String getUserTotalClubCntTxt() {
        return userTotalClubCntTxt;
    }

    public int getTotalTopicCnt() {
        return totalTopicCnt;
    }

    public String getTotalTopicCntTxt() {
        return totalTopicCntTxt;
    }

    public int getUnreadInteractionMsgCnt() {
        return unreadInteractionMsgCnt;
    }

    public String getUnreadInteractionMsgCntTxt() {
        return unreadInteractionMsgCntTxt;
    }

    public int getUnreadFriendMsgCnt() {
        return unreadFriendMsgCnt;
    }

    public String getUnreadFriendMsgCntTxt() {
        return unreadFriendMsgCntTxt;
    }

    public TopicPlateConfig getTopicPlateConfig() {
        return topicPlateConfig;
    }
}
