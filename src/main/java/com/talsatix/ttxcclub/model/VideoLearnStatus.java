package com.talsatix.ttxcclub.model;

/** Where the user stopped in a teaching video (kept as JSON in the prefs key videoLearnStatus). */
public class VideoLearnStatus {
    private long videoId;
    private long time;
    private int currentPlayPos;

    public VideoLearnStatus(long videoId, long time, int currentPlayPos) {
        this.videoId = videoId;
        this.time = time;
        this.currentPlayPos = currentPlayPos;
    }

    public long getVideoId() {
        return videoId;
    }

    public long getTime() {
        return time;
    }

    public int getCurrentPlayPos() {
        return currentPlayPos;
    }
}
