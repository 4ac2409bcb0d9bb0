package com.talsatix.ttxcclub.videoUtil;

/**
 * One frame taken from a video (a cover candidate): the image file and whether it is picked.
 */
public class VideoEditInfo {
    public String path;
    public long time;
    public boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
