package com.talsatix.ttxcclub.model;

/** A lesson whose training hours can be bought. */
public class LessonHour {
    private String lessonId;
    private String lessonName;

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }
}
