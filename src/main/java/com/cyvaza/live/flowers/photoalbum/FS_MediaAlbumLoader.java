/*
 * Reads the device's album list through the activity's LoaderManager and passes the parsed albums
 * to an AlbumListener. load() registers this object as the callbacks under a fixed loader id. The
 * framework then calls onCreateLoader, which builds the query from the options, and
 * onLoadFinished, which turns the cursor into albums. The activity is held weakly, and each
 * callback returns early once it has been collected; release() destroys the loader and drops the
 * listener and options.
 */
package com.cyvaza.live.flowers.photoalbum;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cyvaza.live.flowers.photoalbum.options.FS_MediaAlbumOptions;

import app.photo.callback.AlbumListener;
import app.photo.loader.LoaderFactory;
import app.photo.loader.MediaReader;

import java.lang.ref.WeakReference;

/**
 * 描述：
 * 通过LoaderManager读取相册列表。
 */
public class FS_MediaAlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id inside the activity's LoaderManager; it differs from the element loader's 112, so
     * both loaders can be active in one activity.
     */
    public static final int ALBUM_LOADER_ID = 111;

    private WeakReference<AppCompatActivity> activityRef;
    private AlbumListener callback;
    private FS_MediaAlbumOptions options;
    private LoaderManager loaderManager;

    public FS_MediaAlbumLoader(@NonNull AppCompatActivity activity, @NonNull FS_MediaAlbumOptions options, @NonNull AlbumListener callback) {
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
            loaderManager.destroyLoader(ALBUM_LOADER_ID);
        }
        // With the listener nulled, a late onLoadFinished or onLoaderReset does nothing.
        loaderManager = null;
        callback = null;
        options = null;
    }

    /**
     * 描述：
     * 获取相册列表。
     *
     */
    public void load() {
        if (!isActivityAlive()) {
            return;
        }
        if (loaderManager == null) {
            loaderManager = activityRef.get().getSupportLoaderManager();
        }
        // initLoader reuses an existing loader with this id, so a second load() call does not
        // create a second loader.
        loaderManager.initLoader(ALBUM_LOADER_ID, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (!isActivityAlive()) {
            return;
        }
        if (callback != null) {
            callback.onAlbumsLoaded(MediaReader.readAlbums(data));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (!isActivityAlive()) {
            return null;
        }
        return LoaderFactory.createAlbumLoader(activityRef.get(), options);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (!isActivityAlive()) {
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
    }
}
