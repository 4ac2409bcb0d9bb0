package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/** When the student hopes to have the licence, offered at sign-up. */
public class FinishTime implements Serializable {
    private String finishTimeId;
    private String finishTime;

    public String getFinishTimeId() {
        return finishTimeId;
    }

    public String getFinishTime() {
        return finishTime;
    }

    /** The text a picker wheel shows. */
    public String getPickerViewText() {
        return finishTime;
    }

    @Override
    public String toString() {
        return finishTime;
    }
}
