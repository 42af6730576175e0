package com.cyvaza.courtship.lib.framework.gallery.builder;

import android.app.Activity;
import android.content.Intent;

import com.cyvaza.courtship.lib.framework.gallery.CSFAlbums;
import com.cyvaza.courtship.lib.framework.gallery.CSFGalleryBaseActivity;
import com.cyvaza.courtship.lib.framework.gallery.config.GalleryConfig;

import com.cyvaza.courtship.lib.framework.gallery.bean.UploadImage;
import com.cyvaza.courtship.lib.framework.gallery.callback.GalleryCallback;
import com.cyvaza.courtship.lib.framework.gallery.callback.GallerySelectCallback;
import com.cyvaza.courtship.lib.framework.gallery.picker.GalleryPicker;

import java.util.ArrayList;

/**
 * The gallery under the names the square chat uses: GalleryBuilder.create().enableCompress(true)
 * .setMaxWidth(400)...openAlbum(activity, callback) opens the album page (CSFAlbums) with these settings (a picture
 * with a side over max(width, height) is compressed when compression is on); openCamera(activity, callback) takes a
 * photo with the camera (GalleryPicker).
 */
public class GalleryBuilder {

    private final GalleryPicker picker = GalleryPicker.create();

    private boolean preview;

    // the album page's settings (GalleryConfig)
    private boolean compress;
    private boolean crop;
    private int maxCount = 1;
    private int maxWidth;
    private int maxHeight;

    public static GalleryBuilder create() {
        return new GalleryBuilder();
    }

    public GalleryBuilder enableCompress(boolean enable) {
        picker.enableCompress(enable);
        compress = enable;
        return this;
    }

    public GalleryBuilder enableCrop(boolean enable) {
        picker.enableCrop(enable);
        crop = enable;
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
        maxCount = Math.max(1, count);
        return this;
    }

    public GalleryBuilder setMaxWidth(int width) {
        picker.setWidth(width);
        maxWidth = width;
        return this;
    }

    public GalleryBuilder setMaxHeight(int height) {
        picker.setHeight(height);
        maxHeight = height;
        return this;
    }

    public GalleryBuilder setFormatFilter(String[] formats) {
        picker.setFilterTypes(formats);
        return this;
    }

    /** Opens the album page (CSFAlbums); its result comes to callback.onSelected. */
    public void openAlbum(Activity activity, GalleryCallback callback) {
        int limit = Math.max(maxWidth, maxHeight);
        CSFGalleryBaseActivity.options = new GalleryConfig()
                .setMaxCount(maxCount)
                .setMinCount(1)
                .setCropEnabled(crop)
                .setCompressLimit(compress && limit > 0 ? limit : Integer.MAX_VALUE)
                .setCallback(callback);
        activity.startActivity(new Intent(activity, CSFAlbums.class));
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
