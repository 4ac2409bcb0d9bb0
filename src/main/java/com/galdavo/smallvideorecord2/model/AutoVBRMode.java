package com.galdavo.smallvideorecord2.model;

/**
 * Quality-driven encoding: x264's constant rate factor, 0 (lossless) to 51 (smallest); 28 gives a
 * small file of fair quality.
 */
public class AutoVBRMode extends BaseMediaBitrateConfig {
    public AutoVBRMode(int crfSize) {
        if (crfSize < 0 || crfSize > 51) {
            throw new IllegalArgumentException("crfSize 在0~51之间");
        }
        this.mode = MODE_AUTO_VBR;
        this.crfSize = crfSize;
    }
}
