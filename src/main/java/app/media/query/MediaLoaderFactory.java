/*
 * Builds cursor loaders that query the MediaStore files table with a WHERE clause and positional
 * arguments derived from the options' selection type. Type 1 filters on media_type 1, which is
 * images, and type 2 on media_type 3, which is video. Any other type accepts either through two
 * placeholders. Every clause also requires _size>0. The element loader also restricts to the
 * album's bucket_id unless the album is the all-media album. The album loader groups rows by
 * bucket and also hands the options to its loader.
 */
package app.media.query;

import android.content.Context;

import androidx.loader.content.CursorLoader;

import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.loaders.AlbumCursorLoader;
import syvelio.mage.media.loaders.AlbumElementsCursorLoader;
import syvelio.mage.media.options.MediaAlbumOptions;
import syvelio.mage.media.options.MediaElementOptions;

import app.media.args.AlbumQueryArgs;
import app.media.args.ElementQueryArgs;

public class MediaLoaderFactory {

    /**
     * options.getAlbum() must not be null, because it is read before any branch.
     */
    public static CursorLoader createElementLoader(Context context, MediaElementOptions options) {

        String selection = null;
        String[] selectionArgs = null;

        MediaAlbum mediaAlbum = options.getAlbum();
        // The all-media album, bucket "-1" in MediaCursorParser, drops the bucket filter and spans
        // every bucket.
        if (mediaAlbum.isAllMedia()) {
            if (options.getSelectionType() == 1) {
                selection = "media_type=? AND _size>0";
                selectionArgs = mediaTypeArgs(1);
            } else if (options.getSelectionType() == 2) {
                selection = "media_type=? AND _size>0";
                selectionArgs = mediaTypeArgs(3);
            } else {
                // Any selection type other than 1 or 2, including 3 and unknown values, falls here
                // and uses the image-and-video arguments.
                selection = "(media_type=? OR media_type=?) AND _size>0";
                if (options.getSelectionType() == 3) {
                    selectionArgs = ElementQueryArgs.IMAGE_AND_VIDEO_ARGS;
                } else {
                    selectionArgs = ElementQueryArgs.IMAGE_AND_VIDEO_ARGS;
                }

            }
        } else {
            if (options.getSelectionType() == 1) {
                selection = "media_type=? AND  bucket_id=? AND _size>0";
                // Arguments must follow the placeholder order: media type first, then the bucket
                // id from getBucketId().
                selectionArgs = ElementQueryArgs.typeInBucketArgs(1, mediaAlbum.getBucketId());
            } else if (options.getSelectionType() == 2) {
                selection = "media_type=? AND  bucket_id=? AND _size>0";
                selectionArgs = ElementQueryArgs.typeInBucketArgs(3, mediaAlbum.getBucketId());
            } else {
                // Three placeholders, so the array must hold both media types first and the bucket
                // id last.
                selection = "(media_type=? OR media_type=?) AND  bucket_id=? AND _size>0";
                if (options.getSelectionType() == 3) {
                    selectionArgs = ElementQueryArgs.imageAndVideoInBucketArgs(mediaAlbum.getBucketId());
                } else {
                    selectionArgs = ElementQueryArgs.imageAndVideoInBucketArgs(mediaAlbum.getBucketId());
                }

            }

        }

        AlbumElementsCursorLoader albumElementsCursorLoader = new AlbumElementsCursorLoader(
                context,
                selection,
                selectionArgs
        );

        return albumElementsCursorLoader;

    }

    public static CursorLoader createAlbumLoader(Context context, MediaAlbumOptions options) {

        String selection = null;
        String[] selectionArgs = null;

        // the selection closes the loader's WHERE bracket early to append a GROUP BY
        if (options.getSelectionType() == 1) {
            // Once the loader wraps this text in parentheses, it reads (media_type=? AND _size>0)
            // GROUP BY (bucket_id), which yields one row per bucket.
            selection = "media_type=? AND _size>0) GROUP BY (bucket_id";
            selectionArgs = mediaTypeArgs(1);
        } else if (options.getSelectionType() == 2) {
            selection = "media_type=? AND _size>0) GROUP BY (bucket_id";
            selectionArgs = mediaTypeArgs(3);
        } else {
            selection = "(media_type=? OR media_type=?) AND _size>0) GROUP BY (bucket_id";
            if (options.getSelectionType() == 3) {
                selectionArgs = AlbumQueryArgs.IMAGE_AND_VIDEO_ARGS;
            } else {
                selectionArgs = AlbumQueryArgs.IMAGE_AND_VIDEO_ARGS;
            }

        }

        AlbumCursorLoader albumCursorLoader = new AlbumCursorLoader(
                context,
                selection,
                selectionArgs,
                options
        );

        return albumCursorLoader;

    }

    /**
     * Wraps a single media type as its decimal string, for example 3 becomes {"3"}, to fill one
     * placeholder.
     */
    private static String[] mediaTypeArgs(int mediaType) {
        String[] rt = new String[1];
        rt[0] = String.valueOf(mediaType);
        return rt;
    }
}
