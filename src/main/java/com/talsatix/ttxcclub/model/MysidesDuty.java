package com.talsatix.ttxcclub.model;

/**
 * The duty level given to one own-side vehicle (POST_ACCIDENT_UPDATEMYSIDE).
 */
public class MysidesDuty {
    private int mySideId;
    private String duty;

    public void setMySideId(int mySideId) {
        this.mySideId = mySideId;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }
}
