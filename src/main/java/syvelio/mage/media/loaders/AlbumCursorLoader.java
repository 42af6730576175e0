package syvelio.mage.media.loaders;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;

import syvelio.mage.media.options.MediaAlbumOptions;

/**
 * Loads the albums (MediaStore buckets) from the external files table: one row per bucket with its
 * id, name, newest file as cover, and its number of files under "count". The selection given
 * (see app.media.query.MediaLoaderFactory) does the grouping. When the options ask for it, an
 * "all media" album (bucket id "-1", named by the options, counting every file) comes first.
 */
public class AlbumCursorLoader extends CursorLoader
{
    public static final String COLUMN_COUNT = "count";

    private static final String[] COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            COLUMN_COUNT
    };

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            "COUNT(*) AS " + COLUMN_COUNT
    };

    private final MediaAlbumOptions options;

    public AlbumCursorLoader(@NonNull Context context, String selection, String[] selectionArgs, @NonNull MediaAlbumOptions options)
    {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, selectionArgs,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        this.options = options;
    }

    @Override
    public Cursor loadInBackground()
    {
        Cursor albums = super.loadInBackground();
        if (!options.isShowAllAlbum())
            return albums;

        // 全部相册：数量为各相册之和，封面为第一个相册的封面
        int total = 0;
        String cover = null;
        if (albums != null && albums.moveToFirst())
        {
            int countIndex = albums.getColumnIndex(COLUMN_COUNT);
            int dataIndex = albums.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            do
            {
                if (countIndex >= 0)
                    total += albums.getInt(countIndex);
                if (cover == null && dataIndex >= 0)
                    cover = albums.getString(dataIndex);
            } while (albums.moveToNext());
            albums.moveToPosition(-1);
        }
        MatrixCursor all = new MatrixCursor(COLUMNS);
        all.addRow(new Object[]{MediaAlbumOptions.ALL_ALBUM_ID, MediaAlbumOptions.ALL_ALBUM_ID,
                options.getAllAlbumName(), cover == null ? "" : cover, total});
        if (albums == null)
            return all;
        return new MergeCursor(new Cursor[]{all, albums});
    }
}
