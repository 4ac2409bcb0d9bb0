package com.talsatix.ttxcclub.model;

/** EventBus: a teaching video (lesson, video position) was watched to its end. */
public class VideoWatchEvent {
    private final int lessonPos;
    private final int videoPos;

    public VideoWatchEvent(int lessonPos, int videoPos) {
        this.lessonPos = lessonPos;
        this.videoPos = videoPos;
    }

    public int getLessonPos() {
        return lessonPos;
    }

    public int getVideoPos() {
        return videoPos;
    }
}
