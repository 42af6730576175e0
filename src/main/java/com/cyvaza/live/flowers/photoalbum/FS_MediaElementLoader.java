/*
 * Reads the media items of one album through the activity's LoaderManager and passes them to an
 * ElementListener. load() registers this object under its loader id. onCreateLoader builds the
 * query from the options, which carry the album, and onLoadFinished parses the cursor, tagging the
 * items with that album's id. The activity is held weakly so each callback returns early once it
 * is gone, and release() destroys the loader and drops the listener and options.
 */
package com.cyvaza.live.flowers.photoalbum;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cyvaza.live.flowers.photoalbum.options.FS_MediaElementOptions;

import app.photo.callback.ElementListener;
import app.photo.loader.LoaderFactory;
import app.photo.loader.MediaReader;

import java.lang.ref.WeakReference;

/**
 * 描述：
 * 通过LoaderManager读取相册中的媒体列表。
 */
public class FS_MediaElementLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Distinct from the album loader's 111, so both loaders can live in one LoaderManager.
     */
    public static final int ELEMENT_LOADER_ID = 112;

    private WeakReference<AppCompatActivity> activityRef;
    private ElementListener callback;
    private FS_MediaElementOptions options;
    private LoaderManager loaderManager;

    public FS_MediaElementLoader(@NonNull AppCompatActivity activity, @NonNull FS_MediaElementOptions options, @NonNull ElementListener callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.options = options;
    }

    private boolean isActivityAlive() {
        return activityRef.get() != null;
    }

    /**
     * 描述：
     * 释放。
     *
     */
    public void release() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(ELEMENT_LOADER_ID);
        }
        loaderManager = null;
        callback = null;
        // onLoadFinished checks the listener before it touches options, so clearing both here
        // keeps a late callback from delivering anything.
        options = null;
    }

    /**
     * 描述：
     * 获取媒体列表。
     *
     */
    public void load() {
        if (!isActivityAlive()) {
            return;
        }
        if (loaderManager == null) {
            loaderManager = activityRef.get().getSupportLoaderManager();
        }
        loaderManager.initLoader(ELEMENT_LOADER_ID, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (!isActivityAlive()) {
            return;
        }
        if (callback != null) {
            callback.onElementsLoaded(MediaReader.readElements(options.getAlbum().getId(), data));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (!isActivityAlive()) {
            return null;
        }
        return LoaderFactory.createElementLoader(activityRef.get(), options);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (!isActivityAlive()) {
            return;
        }
        if (callback != null) {
            // A reset means the previous cursor is gone, and the listener is told to start over
            // through onStart.
            callback.onStart();
        }
    }

}
