/*
 * Holds one exam time slot as an id and a display name, both text, in a Serializable class.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 可预约的考试时段
 */
public class OnlineExamTimes implements Serializable {
    private String examTimeId;
    private String examTimeName;

    public String getExamTimeId() {
        return examTimeId;
    }

    public String getExamTimeName() {
        return examTimeName;
    }
}
