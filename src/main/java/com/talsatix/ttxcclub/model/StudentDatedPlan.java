/*
 * Carries one booked car-training plan: date, slot, lesson, coach, vehicle, bus line and address,
 * plus flags for the actions allowed on it and the fields used to evaluate it. Like the
 * available-plan class, it has getters only and no constructor that takes values. Its state is
 * therefore fixed by whatever fills the private fields, typically deserialization, and it is
 * Serializable for Java serialization.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 已约车计划
 */
public class StudentDatedPlan implements Serializable {
    private String datingCarID;
    private String datingCarDate;
    private String dayOfWeek;
    private String trainingTimeSlotName;
    private String lessonName;
    private String cardNum; // 车牌号
    private String coachId;
    private String coachName;
    private String address;
    private String msg;
    private String schoolBusLineName;
    private String vehicleTypeName;
    /**
     * These four flags are held as received; nothing in the class derives them from the date, the
     * status or any other field.
     */
    private boolean canCancel;
    private int isEvaled; // 0 未评价, 1 已评价
    private boolean canChangeSchoolBus;
    private boolean canSetVipMeal;
    private boolean canSign;
    private String fchrEvalClass;
    private String fchrEvalTargetID;
    private String fchrPhoto;
    private String fchrDepartmentName;

    public String getDatingCarID() {
        return datingCarID;
    }

    public String getDatingCarDate() {
        return datingCarDate;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getTrainingTimeSlotName() {
        return trainingTimeSlotName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCoachId() {
        return coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getAddress() {
        return address;
    }

    public String getMsg() {
        return msg;
    }

    public String getSchoolBusLineName() {
        return schoolBusLineName;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    /**
     * Returns the raw int, so any value other than the two listed passes through unchanged.
     */
    public int getIsEvaled() {
        return isEvaled;
    }

    public boolean isCanChangeSchoolBus() {
        return canChangeSchoolBus;
    }

    public boolean isCanSetVipMeal() {
        return canSetVipMeal;
    }

    public boolean isCanSign() {
        return canSign;
    }

    public String getFchrEvalClass() {
        return fchrEvalClass;
    }

    public String getFchrEvalTargetID() {
        return fchrEvalTargetID;
    }

    public String getFchrPhoto() {
        return fchrPhoto;
    }

    public String getFchrDepartmentName() {
        return fchrDepartmentName;
    }

    // CarToTrainListActivity (today's plans): the plan id the sign-in scan sends, and the code
    // the student shows to be signed in.
    private String fchrDatingCarID;
    /**
     * Declared after the getters, which Java allows. Both fields are read-only, like every other
     * field here.
     */
    private String signQrCode;

    public String getFchrDatingCarID() {
        return fchrDatingCarID;
    }

    public String getSignQrCode() {
        return signQrCode;
    }
}
