/*
 * Turns query cursors into bean lists. readAlbums maps each row to an album and flags the one with
 * bucket id "-1" as the all-media album. readElements maps each file row to an element, stamps the
 * given album id and builds a content URI, keeping the element only if its path still exists on
 * disk. Neither method closes the cursor, so the caller keeps ownership of it.
 */
package app.photo.loader;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaAlbum;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;

import app.core.log.Logger2;
import app.util.FileUtils;

import java.util.ArrayList;

public class MediaReader {
    public MediaReader() {
    }

    public static ArrayList<FS_MediaAlbum> readAlbums(Cursor cursor) {
        ArrayList<FS_MediaAlbum> albums = new ArrayList<>();
         // Starting at the first row and stopping once past the last means an empty cursor yields
         // an empty list.
         cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            FS_MediaAlbum album = new FS_MediaAlbum();
            album.setBucketId(cursor.getString(cursor.getColumnIndex("bucket_id")));
            album.setCoverPath(cursor.getString(cursor.getColumnIndex("_data")));
            album.setName(cursor.getString(cursor.getColumnIndex("bucket_display_name")));
            // The row must expose a count column; getColumnIndex returns -1 otherwise and the read
            // fails.
            album.setCount(cursor.getInt(cursor.getColumnIndex("count")));
            if (album.getBucketId().equals("-1")) {
                album.setAllAlbum(true);
            } else {
                album.setAllAlbum(false);
            }

            albums.add(album);
             cursor.moveToNext();
        }

        return albums;
    }

    public static ArrayList<FS_MediaElement> readElements(String albumId, Cursor cursor){
        ArrayList<FS_MediaElement> elements = new ArrayList<>();

        Logger2.i("CursorSize = " + cursor.getCount());

       try {
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                FS_MediaElement element = new FS_MediaElement();
                element.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                element.setMimeType(cursor.getString(cursor.getColumnIndex("mime_type")));
                element.setSize(cursor.getLong(cursor.getColumnIndex("_size")));
                element.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
                element.setDisplayName(cursor.getString(cursor.getColumnIndex("_display_name")));
                element.setPath(cursor.getString(cursor.getColumnIndex("_data")));
                element.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
                element.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
                element.setAlbumId(albumId);
                // Videos reuse their own file path as the thumbnail path; images leave it unset.
                if (element.isVideo()) {
                    element.setThumbnailPath(cursor.getString(cursor.getColumnIndex("_data")));
                }

                // The base URI follows the element's type, falling back to the external files URI,
                // and the row id is appended, e.g. id 57 gives that collection's URI ending in
                // /57.
                Uri contentUri = null;
                if (element.isImage()) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (element.isVideo()) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }

                element.setUri(ContentUris.withAppendedId(contentUri, element.getId()));
                // Rows whose file is gone from disk are dropped, so the result can be shorter than
                // the logged cursor count.
                if(FileUtils.exists(element.getPath()))
                {
                    Logger2.i("文件存在，添加进去-->");
                    elements.add(element);
                }else {
                    Logger2.i("文件不存在，不添加-->");
                }

            }
        } catch (Exception e) {
            // A failure mid-read ends the loop, but the elements collected before it are still
            // returned.
            e.printStackTrace();
        }
        return elements;


    }
}
