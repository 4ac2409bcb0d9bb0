/*
 * Keeps a user's profile fields, with getters for all of them and setters for the editable ones.
 * Two text fields are derived: setGender keeps genderTxt in step with the code, and
 * setProvinceName and setCityName each rebuild regionTxt. The derived texts match their sources
 * only after those setters run. Values filled in directly, for example by a deserializer writing
 * fields, keep whatever text came with them.
 */
package com.talsatix.ttxcclub.model;

/**
 * A user's profile, as the server sends it (ResultLogin's data.userProfile and the like). F.mUser
 * holds the signed-in one, with its token.
 */
public class User {
    private long userId;
    private String name;
    private String avatar;
    private String avatarFileUploadId;
    /** 1 = 男, 2 = 女. */
    private int gender;
    private String genderTxt;
    private String birthday;
    private String provinceName;
    private String cityName;
    private String regionTxt;
    private String memberNum;
    private String phoneNum;
    /** The kind of account (for example 1, 3, 4 for staff roles); 0 for a plain student. */
    private int userType;
    private boolean isFriend;
    private String token;

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarFileUploadId() {
        return avatarFileUploadId;
    }

    public void setAvatarFileUploadId(String avatarFileUploadId) {
        this.avatarFileUploadId = avatarFileUploadId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
        // Any code other than 1 or 2, including 0, gives an empty text.
        this.genderTxt = gender == 1 ? "男" : gender == 2 ? "女" : "";
    }

    public String getGenderTxt() {
        return genderTxt;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
        updateRegionTxt();
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
        updateRegionTxt();
    }

    /**
     * Called after either part changes, so setting province and city in either order ends with the
     * same text.
     */
    private void updateRegionTxt() {
        // Example: province "广东" and city "深圳" give "广东 深圳". A null province with city "深圳" gives
        // " 深圳", with a leading space. A null city leaves the province text alone.
        regionTxt = (provinceName == null ? "" : provinceName) + (cityName == null ? "" : " " + cityName);
    }

    public String getRegionTxt() {
        return regionTxt;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getToken() {
        return token;
    }

    /**
     * Stores the token with no check; the profile only carries it.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
