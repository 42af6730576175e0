package com.cyvaza.courtship.lib.framework.gallery.builder;

import android.app.Activity;

import com.cyvaza.courtship.lib.framework.gallery.bean.UploadImage;
import com.cyvaza.courtship.lib.framework.gallery.callback.GalleryCallback;
import com.cyvaza.courtship.lib.framework.gallery.callback.GallerySelectCallback;
import com.cyvaza.courtship.lib.framework.gallery.picker.GalleryPicker;

import java.util.ArrayList;

/**
 * The gallery picker under the names the square chat uses: GalleryBuilder.create().enableCompress(true)
 * .setMaxWidth(400)...openAlbum(activity, callback) / openCamera(activity, callback). See GalleryPicker.
 */
public class GalleryBuilder {

    private final GalleryPicker picker = GalleryPicker.create();

    private boolean preview;

    public static GalleryBuilder create() {
        return new GalleryBuilder();
    }

    public GalleryBuilder enableCompress(boolean enable) {
        picker.enableCompress(enable);
        return this;
    }

    public GalleryBuilder enableCrop(boolean enable) {
        picker.enableCrop(enable);
        return this;
    }

    public GalleryBuilder enableCamera(boolean enable) {
        picker.enableCamera(enable);
        return this;
    }

    /** Whether the chosen picture is shown once more before it is handed over (the system picker shows it). */
    public GalleryBuilder enablePreview(boolean enable) {
        preview = enable;
        return this;
    }

    public boolean isPreviewEnabled() {
        return preview;
    }

    public GalleryBuilder setMaxCount(int count) {
        picker.setMaxCount(count);
        return this;
    }

    public GalleryBuilder setMaxWidth(int width) {
        picker.setWidth(width);
        return this;
    }

    public GalleryBuilder setMaxHeight(int height) {
        picker.setHeight(height);
        return this;
    }

    public GalleryBuilder setFormatFilter(String[] formats) {
        picker.setFilterTypes(formats);
        return this;
    }

    public void openAlbum(Activity activity, GalleryCallback callback) {
        picker.openGallery(activity, wrap(callback));
    }

    /** Takes a photo with the camera. */
    public void openCamera(Activity activity, GalleryCallback callback) {
        picker.enableCamera(true).openPicker(activity, wrap(callback), true);
    }

    /** Takes a photo with the camera (takePhoto true), else opens the album. */
    public void openCamera(Activity activity, GalleryCallback callback, boolean takePhoto) {
        if (takePhoto) {
            openCamera(activity, callback);
        } else {
            openAlbum(activity, callback);
        }
    }

    private static GallerySelectCallback wrap(final GalleryCallback callback) {
        return new GallerySelectCallback() {
            @Override
            public void onCancelled() {
                if (callback != null) callback.onCancel();
            }

            @Override
            public void onImagesSelected(ArrayList<UploadImage> list) {
                if (callback != null) callback.onSelected(list);
            }
        };
    }
}
