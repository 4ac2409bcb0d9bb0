package com.galdavo.smallvideorecord2.model;

/** The outcome of compressing a video: the output video's path. */
public class OnlyCompressOverBean {
    private String videoPath;

    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
}
