package com.cyvaza.live.sdk.base.ui.livewebview.adapter;

import android.content.Context;

import browser.adapter.CameraGalleryAdapter;

/**
 * The browser's "camera or gallery" choice list (row 0 camera, row 1 gallery): the web browser's
 * CameraGalleryAdapter under the name the live SDK's browser uses.
 */
public class PickerDialogAdapter extends CameraGalleryAdapter {

    public PickerDialogAdapter(Context context, boolean showCamera) {
        super(context, showCamera);
    }
}
