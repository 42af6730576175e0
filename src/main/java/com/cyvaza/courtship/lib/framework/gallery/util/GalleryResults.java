package com.cyvaza.courtship.lib.framework.gallery.util;

import com.cyvaza.courtship.lib.framework.gallery.bean.UploadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen in the album page so far (kept across its uses unless a use asks to clear them).
 */
public final class GalleryResults {

    private static final ArrayList<UploadImage> RESULTS = new ArrayList<>();

    private GalleryResults() {
    }

    public static synchronized void addResult(UploadImage image) {
        if (image != null) {
            RESULTS.add(image);
        }
    }

    public static synchronized void addResults(List<UploadImage> images) {
        if (images != null) {
            for (UploadImage image : images) {
                addResult(image);
            }
        }
    }

    /** A copy: later changes don't reach the list handed over. */
    public static synchronized ArrayList<UploadImage> getResults() {
        return new ArrayList<>(RESULTS);
    }

    public static synchronized int getResultCount() {
        return RESULTS.size();
    }

    public static synchronized void clearResults() {
        RESULTS.clear();
    }
}
