/*
 * Queries media elements from ElementArgs.ELEMENT_URI with the caller's selection, newest
 * datetaken first, and ignores content-change notifications so a loaded result is not reloaded
 * automatically.
 */
package com.cyvaza.live.flowers.photoalbum.loaders;

import android.content.Context;

import androidx.loader.content.CursorLoader;

import app.photo.args.ElementArgs;

public class FS_AlbumElementsCursorLoader extends CursorLoader {

    public FS_AlbumElementsCursorLoader(Context context, String selection, String[] selectionArgs) {
        super(context,
                ElementArgs.ELEMENT_URI,
                ElementArgs.ELEMENT_PROJECTION,
                selection, selectionArgs,
                "datetaken DESC");
    }

    @Override
    public void onContentChanged() {
        // 不响应数据源变化，避免自动重新加载
    }

}
