package com.cyvaza.courtship.lib.framework.gallery.config;

import com.cyvaza.courtship.lib.framework.gallery.callback.GalleryCallback;

/**
 * One use of the album page (CSFAlbums, through CSFGalleryBaseActivity.options): how many pictures may and must be
 * chosen (one = single mode), whether a single picture is cropped (CSF_ImageCropper, with the crop's aspect) or
 * goes on to beautifying, above which size (pixels of the longer side) a picture is compressed before it is handed
 * over, whether earlier results are dropped first, and who hears the result.
 */
public class GalleryConfig {

    private int maxCount = 1;
    private int minCount = 1;
    private boolean cropEnabled;
    private boolean beautyEnabled;
    private int aspectX = 1;
    private int aspectY = 1;
    private int compressLimit = 1280;
    private boolean clearResults = true;
    private GalleryCallback callback;

    public int getMaxCount() {
        return maxCount;
    }

    public GalleryConfig setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public int getMinCount() {
        return minCount;
    }

    public GalleryConfig setMinCount(int minCount) {
        this.minCount = Math.max(0, minCount);
        return this;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public GalleryConfig setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        return this;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    public GalleryConfig setBeautyEnabled(boolean beautyEnabled) {
        this.beautyEnabled = beautyEnabled;
        return this;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    /** The crop frame's width to height (e.g. 1:1, 3:4). */
    public GalleryConfig setCropAspect(int x, int y) {
        if (x > 0 && y > 0) {
            aspectX = x;
            aspectY = y;
        }
        return this;
    }

    public int getCompressLimit() {
        return compressLimit;
    }

    public GalleryConfig setCompressLimit(int compressLimit) {
        this.compressLimit = compressLimit;
        return this;
    }

    public boolean shouldClearResults() {
        return clearResults;
    }

    public GalleryConfig setClearResults(boolean clearResults) {
        this.clearResults = clearResults;
        return this;
    }

    public GalleryCallback getCallback() {
        return callback;
    }

    public GalleryConfig setCallback(GalleryCallback callback) {
        this.callback = callback;
        return this;
    }
}
