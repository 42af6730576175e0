package syvelio.mage.media.loaders;

import android.content.Context;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;

/**
 * Loads the media files (images, videos) chosen by the selection given (see
 * app.media.query.MediaLoaderFactory) from the external files table, newest first, with the
 * columns app.media.query.MediaCursorParser reads.
 */
public class AlbumElementsCursorLoader extends CursorLoader
{
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.Files.FileColumns.BUCKET_ID
    };

    public AlbumElementsCursorLoader(@NonNull Context context, String selection, String[] selectionArgs)
    {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, selectionArgs,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }
}
