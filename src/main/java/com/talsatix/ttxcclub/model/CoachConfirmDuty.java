package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * A coach's answer to the duty of an accident: agreed, or not with a reason.
 */
public class CoachConfirmDuty implements Serializable {
    private String coachName;
    private String reason;
    private boolean isApproved;

    public String getCoachName() {
        return coachName;
    }

    public String getReason() {
        return reason;
    }

    public boolean isApproved() {
        return isApproved;
    }
}
