/*
 * Holds one found member's id as a long and name, city and avatar as text, read through getters
 * only.
 */
package com.talsatix.ttxcclub.model;

/** A member found by member number or phone. */
public class Member {
    private long userId;
    private String name;
    private String cityName;
    private String avatar;

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAvatar() {
        return avatar;
    }
}
