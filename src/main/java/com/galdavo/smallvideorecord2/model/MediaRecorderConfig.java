/*
 * Holds recording settings that are fixed once built. The nested Buidler collects them through
 * chained setters, each returning the builder, and build() copies every value into the private
 * final fields of a new config, so later changes to the builder never reach a config already
 * built. Being Serializable, a built config can travel as one value, for example in an Intent
 * extra.
 */
package com.galdavo.smallvideorecord2.model;

import java.io.Serializable;

/**
 * How the recorder records: full screen or not, the video's size (a width of 0 follows the
 * height), the longest and shortest recording (ms), frame rate, bitrate (bit/s), and when
 * (seconds in) to take the cover frame.
 */
public class MediaRecorderConfig implements Serializable {
    private final boolean fullScreen;
    private final int smallVideoWidth;
    private final int smallVideoHeight;
    private final int recordTimeMax;
    private final int recordTimeMin;
    private final int maxFrameRate;
    private final int videoBitrate;
    private final int captureThumbnailsTime;

    /**
     * Private, so a config comes only from Buidler.build(), which passes itself in to be copied
     * field by field.
     */
    private MediaRecorderConfig(Buidler b) {
        this.fullScreen = b.fullScreen;
        this.smallVideoWidth = b.smallVideoWidth;
        this.smallVideoHeight = b.smallVideoHeight;
        this.recordTimeMax = b.recordTimeMax;
        this.recordTimeMin = b.recordTimeMin;
        this.maxFrameRate = b.maxFrameRate;
        this.videoBitrate = b.videoBitrate;
        this.captureThumbnailsTime = b.captureThumbnailsTime;
    }


    /**
     * A builder that is never changed gives width 0 (it follows the height), height 480, at most 6
     * s and at least 1.5 s of recording, 20 fps, 580000 bit/s and the cover frame at 1 s.
     */
    public static class Buidler {
        private boolean fullScreen;
        private int smallVideoWidth;
        private int smallVideoHeight = 480;
        private int recordTimeMax = 6 * 1000;
        private int recordTimeMin = 1500;
        private int maxFrameRate = 20;
        /**
         * 580000 bit/s over the 6 s default maximum is 580000 × 6 / 8 = 435000 bytes of video,
         * about 425 KB.
         */
        private int videoBitrate = 580000;
        private int captureThumbnailsTime = 1;

        public Buidler fullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            this.smallVideoWidth = width;
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            this.smallVideoHeight = height;
            return this;
        }

        public Buidler recordTimeMax(int ms) {
            this.recordTimeMax = ms;
            return this;
        }

        public Buidler recordTimeMin(int ms) {
            this.recordTimeMin = ms;
            return this;
        }

        public Buidler maxFrameRate(int fps) {
            this.maxFrameRate = fps;
            return this;
        }

        public Buidler videoBitrate(int bitrate) {
            this.videoBitrate = bitrate;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            this.captureThumbnailsTime = seconds;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can build
         * several configs in turn.
         */
        public MediaRecorderConfig build() {
            return new MediaRecorderConfig(this);
        }
    }
}
