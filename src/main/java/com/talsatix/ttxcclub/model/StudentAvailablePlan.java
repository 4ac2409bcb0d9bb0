/*
 * Carries one bookable car-training plan: a date, weekday, time slot, lesson and two flags. It has
 * getters but no setters and no constructor that takes values, so fields keep their defaults
 * unless something that writes private fields, such as a deserializer, fills them.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 可约车计划
 */
public class StudentAvailablePlan implements Serializable {
    /**
     * Kept as a String; nothing in the class parses or checks the date.
     */
    private String datingCarDate; // 约车日期
    private String dayOfWeek;
    private String trainingTimeSlotId;
    private String trainingTimeSlotName;
    private String lessonID;
    private String lessonName;
    private boolean morning; // 是否凌晨时段
    private boolean disableGetVehicleByTimeSlot;

    public String getDatingCarDate() {
        return datingCarDate;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getTrainingTimeSlotId() {
        return trainingTimeSlotId;
    }

    public String getTrainingTimeSlotName() {
        return trainingTimeSlotName;
    }

    public String getLessonID() {
        return lessonID;
    }

    public String getLessonName() {
        return lessonName;
    }

    public boolean isMorning() {
        return morning;
    }

    public boolean isDisableGetVehicleByTimeSlot() {
        return disableGetVehicleByTimeSlot;
    }
}
