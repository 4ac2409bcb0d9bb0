package com.galdavo.smallvideorecord2.model;

import java.io.Serializable;

/**
 * What to do with a video already on the device: its path, the encoder settings, the frame rate
 * and scale of the output (0 keeps the source's), and when (seconds in) to take the cover frame.
 */
public class LocalMediaConfig implements Serializable {
    private final String videoPath;
    private final int captureThumbnailsTime;
    private final BaseMediaBitrateConfig compressConfig;
    private final int frameRate;
    private final float scale;

    private LocalMediaConfig(Buidler b) {
        this.videoPath = b.videoPath;
        this.captureThumbnailsTime = b.captureThumbnailsTime;
        this.compressConfig = b.compressConfig;
        this.frameRate = b.frameRate;
        this.scale = b.scale;
    }

    public String getVideoPath() { return videoPath; }

    public static class Buidler {
        private String videoPath;
        private int captureThumbnailsTime = 1;
        private BaseMediaBitrateConfig compressConfig;
        private int frameRate;
        private float scale;

        public Buidler setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            this.captureThumbnailsTime = seconds;
            return this;
        }

        public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
            this.compressConfig = compressConfig;
            return this;
        }

        public Buidler setFramerate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Buidler setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public LocalMediaConfig build() {
            return new LocalMediaConfig(this);
        }
    }
}
