package com.cyvaza.courtship.lib.framework.gallery.callback;

import com.cyvaza.courtship.lib.framework.gallery.bean.UploadImage;

import java.util.ArrayList;

/**
 * Hears of one use of GalleryBuilder (override what is needed): left without a choice, or the chosen pictures.
 */
public class GalleryCallback {

    public void onCancel() {
    }

    public void onSelected(ArrayList<UploadImage> images) {
    }
}
