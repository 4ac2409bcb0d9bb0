/*
 * Holds a student's online exam booking: identity fields as text, the last booked date and slot,
 * and the dates still open, each holding its time slots.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;
import java.util.List;

/**
 * 网上预约考试的学员信息
 */
public class OnlineExamUserInfo implements Serializable {
    private String studentID;
    private String studentName;
    private String idCardNO;
    private String dealingStatus; // 办理状态，空表示可预约
    private String lastExamDate;
    private String lastExamTimeName;
    private String registrationID;
    /**
     * Forms the tree of user, dates and times; all three classes are Serializable, so the tree
     * serializes as one object. No default, so null until filled.
     */
    private List<OnlineExamDates> availableExamDates;

    public String getStudentID() {
        return studentID;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getIdCardNO() {
        return idCardNO;
    }

    public String getDealingStatus() {
        return dealingStatus;
    }

    public String getLastExamDate() {
        return lastExamDate;
    }

    public String getLastExamTimeName() {
        return lastExamTimeName;
    }

    public String getRegistrationID() {
        return registrationID;
    }

    public List<OnlineExamDates> getAvailableExamDates() {
        return availableExamDates;
    }
}
