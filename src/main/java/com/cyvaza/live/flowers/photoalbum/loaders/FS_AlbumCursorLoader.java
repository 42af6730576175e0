/*
 * Builds the album list cursor from AlbumArgs.ALBUM_URI, ordered newest first by datetaken, and
 * can put a synthetic "all" album row in front. loadInBackground runs the base query first. If the
 * options ask for the all album, it sums the count column over every row and takes the first row's
 * _data as that row's thumbnail. It then merges a one-row MatrixCursor ahead of the real cursor.
 * onContentChanged is left empty, so changes to the data source never trigger a reload.
 */
package com.cyvaza.live.flowers.photoalbum.loaders;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;

import androidx.loader.content.CursorLoader;

import com.cyvaza.live.flowers.photoalbum.options.FS_MediaAlbumOptions;

import app.photo.args.AlbumArgs;

public class FS_AlbumCursorLoader extends CursorLoader {

    /**
     * May be null, in which case loadInBackground returns the plain query cursor with no all row.
     */
    private FS_MediaAlbumOptions options;

    public FS_AlbumCursorLoader(Context context, String selection, String[] selectionArgs, FS_MediaAlbumOptions options) {
        super(context,
                AlbumArgs.ALBUM_URI,
                AlbumArgs.ALBUM_PROJECTION,
                selection, selectionArgs,
                "datetaken DESC");
        this.options = options;
    }

    @Override
    public void onContentChanged() {
        // 不响应数据源变化，避免自动重新加载
    }

    @Override
    public Cursor loadInBackground() {
        // Cursor对象，由ContentResolver在资源URI上执行后台查询得到
        Cursor cursor = super.loadInBackground();

        // 查看是否需要第一个相册为 所有图片 相册
        if (options != null && options.isShowAllAlbum()) {
            // The single row added below must list its values in ALBUM_COLUMNS order; both id-like
            // columns receive ALL_ALBUM_ID.
            MatrixCursor allCursor = new MatrixCursor(AlbumArgs.ALBUM_COLUMNS);  // 创建一个虚拟的数据源
            String fileName = "";
            int count = 0;

            // 将其它相册内的资源数量相加
            if (cursor != null) {
                // Visits each album row once; for example, albums with counts 3 and 5 give an
                // all-album count of 8.
                while (cursor.moveToNext()) {
                    count += cursor.getInt(cursor.getColumnIndex("count"));
                }

                // 取第一个item的filePath作为ALL相册的缩略图
                if (cursor.moveToFirst()) {
                    // Needs a rewind first, because the summing loop leaves the cursor past the
                    // last row; on an empty result fileName keeps its initial value.
                    fileName = cursor.getString(cursor.getColumnIndex("_data"));
                }
            }

            // 插入一行 所有图片 虚拟数据源
            allCursor.addRow(new String[]{
                    FS_MediaAlbumOptions.ALL_ALBUM_ID,
                    FS_MediaAlbumOptions.ALL_ALBUM_ID,
                    options.getAllAlbumName(),
                    fileName,
                    String.valueOf(count)});

            // 在开头添加显示所有图片
            return new MergeCursor(new Cursor[]{allCursor, cursor});    // 合并两个数据源
        }
        // Reached when options is null or the all album is switched off; the query cursor is
        // returned unchanged.
        return cursor;
    }
}
