package app.media.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.provider.MediaStore;

import app.picker.model.SelectedItem;
import app.picker.store.SelectedItemStore;
import app.picker.store.SelectedItems;

/**
 * Loads the photos of one album (MediaStore bucket) into SelectedItemStore, newest first. Each
 * photo is a SelectedItem whose title and path are the file path; a photo picked before is the
 * very object held in SelectedItems, so unpicking it removes it there.
 */
public class MediaLoader {

    public CursorLoader createBucketLoader(Context context, String bucketId) {
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                AlbumLoader.PROJECTION,
                MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.SIZE + ">0",
                new String[]{bucketId}, AlbumLoader.ORDER);
    }

    /** Replaces the store's photos with those of the cursor; a null cursor leaves it empty. */
    public void loadItems(Context context, Cursor cursor) {
        SelectedItemStore store = SelectedItemStore.getInstance();
        store.clear();
        if (cursor == null || !cursor.moveToFirst())
            return;
        int dataCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int index = 0;
        do {
            String path = cursor.getString(dataCol);
            if (path == null)
                continue;
            SelectedItem item = findPicked(path);
            if (item == null) {
                item = new SelectedItem();
                item.setTitle(path);
                item.setPath(path);
            }
            item.setIndex(index++);
            store.add(item);
        } while (cursor.moveToNext());
    }

    private static SelectedItem findPicked(String path) {
        for (SelectedItem item : SelectedItems.getItems()) {
            if (path.equals(item.getTitle()))
                return item;
        }
        return null;
    }
}
