package com.cyvaza.courtship.lib.framework.gallery.callback;

import com.cyvaza.courtship.lib.framework.gallery.bean.UploadImage;

import java.util.ArrayList;

/**
 * Hears of one use of GalleryPicker (override what is needed): the picker opened, was left without a choice, or
 * gave the chosen pictures.
 */
public class GallerySelectCallback {

    public void onOpened() {
    }

    public void onCancelled() {
    }

    public void onImagesSelected(ArrayList<UploadImage> list) {
    }
}
