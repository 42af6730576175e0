/*
 * Turns MediaStore query cursors into album and element beans, reading each column by its name.
 * Album rows map one to one onto albums, and the album with bucket id "-1" is flagged as the
 * all-media album. Each element row gets a content URI built from its type and its id, and it is
 * kept only if its file path exists on disk. Both methods walk the cursor from the first row until
 * it is past the last row, and neither method closes the cursor.
 */
package app.media.query;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.beans.MediaElement;

import app.core.log.Logger2;
import app.util.FileUtils;

import java.util.ArrayList;

public class MediaCursorParser {

    /**
     * The cursor must carry a "count" column next to the bucket columns, one row per album.
     */
    public static ArrayList<MediaAlbum> parseAlbums(Cursor cursor) {
        ArrayList<MediaAlbum> rt = new ArrayList<>();
        // On an empty cursor isAfterLast is already true, so the loop is skipped and an empty list
        // is returned.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            MediaAlbum element = new MediaAlbum();
            element.setBucketId(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)));
            // The cover is the DATA path of whichever row the query returned for the bucket.
            element.setCoverPath(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
            element.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)));
            element.setElementsCount(cursor.getInt(cursor.getColumnIndex("count")));
            // The flag passed to setAllMedia is true only when getBucketId() equals "-1". Every other album gets
            // false.
            if (element.getBucketId().equals("-1")) {
                element.setAllMedia(true);
            } else {
                element.setAllMedia(false);
            }

            rt.add(element);
            cursor.moveToNext();
        }
        return rt;
    }

    /**
     * The album argument is stored as each element's bucket id instead of being read from the
     * cursor, so the caller must pass the bucket that was queried.
     */
    public static ArrayList<MediaElement> parseElements(String album, Cursor cursor) {
        ArrayList<MediaElement> rt = new ArrayList<>();
        Logger2.log("CursorSize = " + cursor.getCount());
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            MediaElement element = new MediaElement();
            element.setId(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
            element.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
            element.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
            element.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION)));
            element.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)));
            element.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
            element.setBucketId(album);

            Uri uri;
            // The base table depends on isImage() and isVideo(), with the generic external files table as the
            // fallback.
            if (element.isImage()) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (element.isVideo()) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Files.getContentUri("external");
            }

            // getId() is appended as the row id. For getId() == 42 the URI ends in /42.
            Uri contentUri = ContentUris.withAppendedId(uri, element.getId());
            element.setUri(contentUri);

            // Rows whose path no longer exists are dropped, so the result can be shorter than the
            // cursor. If 10 rows include 2 missing files, 8 elements are returned.
            if(FileUtils.exists(element.getPath())) {
                Logger2.log("文件存在，添加进去-->" + element.getPath());
                rt.add(element);
            }else {
                Logger2.log("文件不存在，不添加-->" + element.getPath());
            }

            cursor.moveToNext();
        }
        return rt;
    }

}
