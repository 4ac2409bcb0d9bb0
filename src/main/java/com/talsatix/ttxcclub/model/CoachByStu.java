/*
 * Read-only, Serializable record of one evaluation target with its lesson name, training time,
 * photo, department and coach names, evaluation class, booking id and coach id, so it can be
 * handed whole between screens.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 学员可评价的教练/部门
 */
public class CoachByStu implements Serializable {
    /**
     * Kept apart from fchrCoachID, so the target id need not equal the coach's id.
     */
    private String fchrEvalTargetID;
    private String fchrLessonName;
    /**
     * The training time arrives as a plain String; nothing here parses or checks it.
     */
    private String fdtmTraining;
    private String fchrPhoto;
    private String fchrDepartmentName;
    private String fchrCoachName;
    private String fchrEvalClass;
    private String fchrDatingCarID;
    private String fchrCoachID;

    public String getFchrEvalTargetID() {
        return fchrEvalTargetID;
    }

    public String getFchrLessonName() {
        return fchrLessonName;
    }

    public String getFdtmTraining() {
        return fdtmTraining;
    }

    public String getFchrPhoto() {
        return fchrPhoto;
    }

    public String getFchrDepartmentName() {
        return fchrDepartmentName;
    }

    public String getFchrCoachName() {
        return fchrCoachName;
    }

    public String getFchrEvalClass() {
        return fchrEvalClass;
    }

    public String getFchrDatingCarID() {
        return fchrDatingCarID;
    }

    public String getFchrCoachID() {
        return fchrCoachID;
    }
}
