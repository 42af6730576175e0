package app.media.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.picker.model.MediaItem;
import app.picker.model.SelectedItem;
import app.picker.store.MediaItemStore;
import app.picker.store.SelectedItems;

/**
 * Loads the phone's photo albums (MediaStore buckets) into MediaItemStore, newest photos first.
 * Each album is one MediaItem: id = bucket id, uri = album name, mimeType = path of its newest
 * photo (the cover), size = photo count, orientation = how many of its photos are picked already
 * (the album list reads them under these names).
 */
public class AlbumLoader {

    static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA};

    static final String ORDER = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    public CursorLoader createLoader(Context context) {
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, MediaStore.Images.Media.SIZE + ">0", null, ORDER);
    }

    /** Replaces the store's albums with those of the cursor; a null cursor leaves it empty. */
    public void processAlbums(Cursor cursor) {
        MediaItemStore store = MediaItemStore.getInstance();
        store.clear();
        if (cursor == null || !cursor.moveToFirst())
            return;

        Set<String> picked = new HashSet<>();
        for (SelectedItem item : SelectedItems.getItems())
            picked.add(item.getTitle());

        Map<Integer, MediaItem> albums = new LinkedHashMap<>();
        int bucketCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
        int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int dataCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        do {
            String path = cursor.getString(dataCol);
            if (path == null)
                continue;
            int bucketId = cursor.getInt(bucketCol);
            MediaItem album = albums.get(bucketId);
            if (album == null) {
                album = new MediaItem();
                album.setId(bucketId);
                album.setUri(cursor.getString(nameCol));
                album.setMimeType(path);
                albums.put(bucketId, album);
            }
            album.setSize(album.getSize() + 1);
            if (picked.contains(path))
                album.setOrientation(album.getOrientation() + 1);
        } while (cursor.moveToNext());

        for (MediaItem album : albums.values())
            store.add(album);
    }
}
