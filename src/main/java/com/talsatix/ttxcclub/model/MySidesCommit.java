/*
 * Holds a fault ruling for one vehicle as settable fields; mySideId has a setter but no getter, so
 * code here never reads it back and only reflection or serialization sees it.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 过失判定: the fault ruling the security dept posts for one own-side vehicle.
 */
public class MySidesCommit implements Serializable {
    /**
     * Names the vehicle by the same int id that MySides returns from getMySideId.
     */
    private int mySideId;
    private String duty;
    private String faultLevel;
    private String faultTerms;
    private String faultRemark;
    /**
     * Double amount, 0 until set; MySides has a read-only field of the same name.
     */
    private double realPayAmount;

    public void setMySideId(int mySideId) {
        this.mySideId = mySideId;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getFaultLevel() {
        return faultLevel;
    }

    public void setFaultLevel(String faultLevel) {
        this.faultLevel = faultLevel;
    }

    public String getFaultTerms() {
        return faultTerms;
    }

    public void setFaultTerms(String faultTerms) {
        this.faultTerms = faultTerms;
    }

    public String getFaultRemark() {
        return faultRemark;
    }

    public void setFaultRemark(String faultRemark) {
        this.faultRemark = faultRemark;
    }

    public double getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(double realPayAmount) {
        this.realPayAmount = realPayAmount;
    }
}
