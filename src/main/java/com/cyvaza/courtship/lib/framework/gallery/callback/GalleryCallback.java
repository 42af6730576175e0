package com.cyvaza.courtship.lib.framework.gallery.callback;

import com.cyvaza.courtship.lib.framework.gallery.bean.UploadImage;

import java.util.ArrayList;

/**
 * Hears of one use of GalleryBuilder or the album page CSFAlbums (override what is needed): left without a choice, or the chosen pictures.
 */
public class GalleryCallback {

    public void onCancel() {
    }

    public void onSelected(ArrayList<UploadImage> images) {
    }

    /** The album page's (CSFAlbums) result: the chosen pictures, as onSelected. */
    public void onResult(ArrayList<UploadImage> images) {
        onSelected(images);
    }

    /** The album page could not read the pictures (storage permission refused): left without a choice. */
    public void onPermissionDenied(String[] permissions) {
        onCancel();
    }
}
