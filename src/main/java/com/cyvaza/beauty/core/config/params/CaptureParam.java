package com.cyvaza.beauty.core.config.params;

/**
 * How a photo is taken from the shown picture: mirrored left to right (as a front camera preview
 * is shown) or not, and the JPEG quality (0..100) it is saved with.
 */
public class CaptureParam {

    private final boolean mirror;
    private final int quality;

    public CaptureParam(boolean mirror, int quality) {
        this.mirror = mirror;
        this.quality = Math.max(0, Math.min(100, quality));
    }

    public boolean isMirror() {
        return mirror;
    }

    public int getQuality() {
        return quality;
    }
}
