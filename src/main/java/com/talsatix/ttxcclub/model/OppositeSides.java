/*
 * Holds one other party of an accident as four mutable strings: plate number, phone, name and
 * insurance type. Each has a plain getter and setter with no checks, so null or empty values are
 * stored as given. Being Serializable, a whole instance can be put into an Intent extra or a
 * Bundle; all four fields are Strings, so they serialize along with it.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 对方信息: one other party of an accident (vehicle, contact, insurance).
 */
public class OppositeSides implements Serializable {
    private String vehiclePlateNum;
    private String oppositeSidePhoneNum;
    private String oppositeSideName;
    private String oppositeSideInsuranceType;

    public String getVehiclePlateNum() {
        return vehiclePlateNum;
    }

    public void setVehiclePlateNum(String vehiclePlateNum) {
        this.vehiclePlateNum = vehiclePlateNum;
    }

    public String getOppositeSidePhoneNum() {
        return oppositeSidePhoneNum;
    }

    public void setOppositeSidePhoneNum(String oppositeSidePhoneNum) {
        this.oppositeSidePhoneNum = oppositeSidePhoneNum;
    }

    public String getOppositeSideName() {
        return oppositeSideName;
    }

    public void setOppositeSideName(String oppositeSideName) {
        this.oppositeSideName = oppositeSideName;
    }

    public String getOppositeSideInsuranceType() {
        return oppositeSideInsuranceType;
    }

    public void setOppositeSideInsuranceType(String oppositeSideInsuranceType) {
        this.oppositeSideInsuranceType = oppositeSideInsuranceType;
    }
}
