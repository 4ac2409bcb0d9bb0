package com.talsatix.ttxcclub.model;

/** EventBus: the practice of the lesson at this position was finished. */
public class PracticeEvent {
    private final int lessonPos;

    public PracticeEvent(int lessonPos) {
        this.lessonPos = lessonPos;
    }

    public int getLessonPos() {
        return lessonPos;
    }
}
