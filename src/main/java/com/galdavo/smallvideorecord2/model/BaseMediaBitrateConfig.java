package com.galdavo.smallvideorecord2.model;

import java.io.Serializable;

/**
 * How the H.264 encoder spends bits on a video: a rate-control mode and the x264 speed preset
 * (velocity, e.g. "ultrafast", "medium").
 */
public class BaseMediaBitrateConfig implements Serializable {
    /** Constant rate factor: the encoder aims at a quality (crfSize), not a bitrate. */
    public static final int MODE_AUTO_VBR = 1;

    protected int mode;
    protected int crfSize = -1;
    protected String velocity = "ultrafast";

    public BaseMediaBitrateConfig setVelocity(String velocity) {
        this.velocity = velocity;
        return this;
    }
}
