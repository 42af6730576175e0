package com.cyvaza.beauty.core.config.params;

/**
 * Settings of the beauty camera pages: how a photo is taken from the shown picture (captureParam).
 */
public class BeautyConfig {

    /** How the beauty pages save a photo; the front camera's picture is mirrored like the preview. */
    public static CaptureParam captureParam = new CaptureParam(true, 90);

    private BeautyConfig() {
    }
}
