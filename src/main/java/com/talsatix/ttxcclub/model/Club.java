/*
 * Mutable bean for one community. It holds counts paired with ready-made text versions, the
 * logged-in user's join and exit flags, recommendation data and a nested Type enum. Fields have
 * plain getters and setters with no checks, and nothing keeps a count in step with its text form.
 */
package com.talsatix.ttxcclub.model;

/**
 * 社区
 */
public class Club {
    /**
     * Each int count has a matching Txt string; setting one does not update the other.
     */
    private int topicCount;
    private String topicCountTxt;
    private int userCount;
    private String userCountTxt;
    private int userTopicCnt;
    private String userTopicCntTxt;
    private String latestContent;
    private long exclusiveUserId;

    private int popularity;
    private String popularityTxt;
    /**
     * Whether the logged-in user has joined. loginUserCanExit is a separate flag and is not
     * derived from this one.
     */
    private boolean loginUserJoined;

    private boolean loginUserCanExit;


    private long snsClubId;
    private String name;

    private String icon;
    // 是否已推荐
    private boolean isRecommended;

    // 推荐排序
    private int recommendationRank;

    private String description;

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public String getTopicCountTxt() {
        return topicCountTxt;
    }

    public void setTopicCountTxt(String topicCountTxt) {
        this.topicCountTxt = topicCountTxt;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getUserCountTxt() {
        return userCountTxt;
    }

    public void setUserCountTxt(String userCountTxt) {
        this.userCountTxt = userCountTxt;
    }

    public int getUserTopicCnt() {
        return userTopicCnt;
    }

    public void setUserTopicCnt(int userTopicCnt) {
        this.userTopicCnt = userTopicCnt;
    }

    public String getUserTopicCntTxt() {
        return userTopicCntTxt;
    }

    public void setUserTopicCntTxt(String userTopicCntTxt) {
        this.userTopicCntTxt = userTopicCntTxt;
    }

    public String getLatestContent() {
        return latestContent;
    }

    public void setLatestContent(String latestContent) {
        this.latestContent = latestContent;
    }

    public long getExclusiveUserId() {
        return exclusiveUserId;
    }

    public void setExclusiveUserId(long exclusiveUserId) {
        this.exclusiveUserId = exclusiveUserId;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public String getPopularityTxt() {
        return popularityTxt;
    }

    public void setPopularityTxt(String popularityTxt) {
        this.popularityTxt = popularityTxt;
    }

    public boolean isLoginUserJoined() {
        return loginUserJoined;
    }

    public void setLoginUserJoined(boolean loginUserJoined) {
        this.loginUserJoined = loginUserJoined;
    }

    public boolean isLoginUserCanExit() {
        return loginUserCanExit;
    }

    public void setLoginUserCanExit(boolean loginUserCanExit) {
        this.loginUserCanExit = loginUserCanExit;
    }

    public long getSnsClubId() {
        return snsClubId;
    }

    public void setSnsClubId(long snsClubId) {
        this.snsClubId = snsClubId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The getter is isRecommended and the setter is setIsRecommended, so code that maps properties
     * by accessor name sees different names for the two.
     */
    public boolean isRecommended() {
        return isRecommended;
    }

    public void setIsRecommended(boolean isRecommended) {
        this.isRecommended = isRecommended;
    }

    public int getRecommendationRank() {
        return recommendationRank;
    }

    public void setRecommendationRank(int recommendationRank) {
        this.recommendationRank = recommendationRank;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the club name as display text, the same value as getName.
     */
    public String getPickerViewText() {
        return name;
    }


    /**
     * Labels for club list kinds; each constant carries a display name and an int.
     */
    public enum Type {
        USER_CLUB("关注社区",1),
        RECOMMENDED_CLUB("推荐社区",1),
        /**
         * All three constants are built with value 1, so getValue returns 1 for each, and only
         * name or ordinal tells them apart.
         */
        RANK_CLUB("社区排行",1);

        /**
         * getName returns this field, which holds the display label, not the constant's identifier
         * from name().
         */
        String name;
        int value;

        /**
         * The second argument is stored in value, although the parameter is called position.
         */
        Type(String name,int position) {
            this.name = name;
            this.value = position;
        }

        public String getName() {
            return name;
        }

        /**
         * Each enum constant is a single shared instance, so these setters change the name and
         * value seen everywhere in the process.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

}
