/*
 * Holds one training lesson as three strings, an id and the start and end times, and implements
 * Serializable.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 陪练课时
 */
public class LadderLesson implements Serializable {
    private String lessonId;
    private String fromTime; // yyyy-MM-dd HH:mm:ss
    private String toTime;

    public String getLessonId() {
        return lessonId;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }
}
