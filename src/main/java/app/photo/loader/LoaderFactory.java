/*
 * Builds cursor loaders whose SQL selections filter by media_type and require _size greater than
 * zero. Element loaders also filter by bucket id unless the album is the all-media album, and
 * album loaders group rows by bucket. The options' selection type picks the media_type filter.
 * Each selection string is paired with an argument array, so every ? placeholder must line up with
 * one array entry.
 */
package app.photo.loader;

import android.content.Context;

import androidx.loader.content.CursorLoader;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaAlbum;
import com.cyvaza.live.flowers.photoalbum.loaders.FS_AlbumCursorLoader;
import com.cyvaza.live.flowers.photoalbum.loaders.FS_AlbumElementsCursorLoader;
import com.cyvaza.live.flowers.photoalbum.options.FS_MediaAlbumOptions;
import com.cyvaza.live.flowers.photoalbum.options.FS_MediaElementOptions;

import app.photo.args.AlbumArgs;
import app.photo.args.ElementArgs;

public class LoaderFactory
{
    public static CursorLoader createElementLoader(final Context context, final FS_MediaElementOptions options) {
        // options must carry an album, since isAllAlbum is called on it with no null check.
        final FS_MediaAlbum album = options.getAlbum();
        String selection = null;
        String[] selectionArgs = null;
        
        // The all-media album has no bucket filter, so only type placeholders take arguments. Type
        // 1 maps to media_type 1, type 2 to media_type 3, and 3 or any other value to the two-type
        // filter.
        if (album.isAllAlbum()) {
            if (options.getSelectionType() == 1) {
                selectionArgs = buildTypeArgs(1);
                selection = "media_type=? AND _size>0";
            }
            else if (options.getSelectionType() == 2) {
                selectionArgs = buildTypeArgs(3);
                selection = "media_type=? AND _size>0";
            }
            else if (options.getSelectionType() == 3) {
                selection = "(media_type=? OR media_type=?) AND _size>0";
                selectionArgs = ElementArgs.ALL_ARGS;
            }
            else {
                selection = "(media_type=? OR media_type=?) AND _size>0";
                selectionArgs = ElementArgs.ALL_ARGS;
            }
        }
        else if (options.getSelectionType() == 1) {
            selection = "media_type=? AND  bucket_id=? AND _size>0";
            selectionArgs = ElementArgs.typeBucketArgs(1, album.getBucketId());
        }
        else if (options.getSelectionType() == 2) {
            selection = "media_type=? AND  bucket_id=? AND _size>0";
            selectionArgs = ElementArgs.typeBucketArgs(3, album.getBucketId());
        }
        else if (options.getSelectionType() == 3) {
            selection = "(media_type=? OR media_type=?) AND  bucket_id=? AND _size>0";
            selectionArgs = ElementArgs.bucketArgs(album.getBucketId());
        }
        else {
            selection = "(media_type=? OR media_type=?) AND  bucket_id=? AND _size>0";
            selectionArgs = ElementArgs.bucketArgs(album.getBucketId());
        }
        return new FS_AlbumElementsCursorLoader(context, selection, selectionArgs);
    }
    
    // The unbalanced parentheses let the selection append a GROUP BY clause to the query.
    public static CursorLoader createAlbumLoader(final Context context, final FS_MediaAlbumOptions options) {
        CursorLoader albumCursorLoader = null;
        // Types 1 and 2 pass a single type argument; any other type, including 3, falls to the
        // two-type filter with AlbumArgs.ALL_ARGS.
        if (options.getSelectionType() == 1) {
            albumCursorLoader = new FS_AlbumCursorLoader(context, "media_type=? AND _size>0) GROUP BY (bucket_id", buildTypeArgs(1), options);
        }
        else if (options.getSelectionType() == 2) {
            albumCursorLoader =  new FS_AlbumCursorLoader(context, "media_type=? AND _size>0) GROUP BY (bucket_id", buildTypeArgs(3), options);
        }
        else {
            albumCursorLoader =  new FS_AlbumCursorLoader(context, "(media_type=? OR media_type=?) AND _size>0) GROUP BY (bucket_id", AlbumArgs.ALL_ARGS, options);
        }
        return albumCursorLoader;
    }
    
    /**
     * Wraps one media_type code as a single-entry argument array, e.g. 3 becomes {"3"}.
     */
    private static String[] buildTypeArgs(final int n) {
        return new String[] { String.valueOf(n) };
    }
}
