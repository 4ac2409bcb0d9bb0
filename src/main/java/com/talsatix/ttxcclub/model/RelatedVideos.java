package com.talsatix.ttxcclub.model;

/** A video related to the one on the detail screen (GET_VOD_VIDEO_DETAIL relatedVideos[]). */
public class RelatedVideos {
    private String vodVideoId;
    private String title;
    private String coverImg;
    /** Set by the screen: the one now playing. */
    private boolean playing;

    public String getVodVideoId() {
        return vodVideoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
