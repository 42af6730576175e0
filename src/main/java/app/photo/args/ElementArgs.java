package app.photo.args;

import android.provider.MediaStore;

/** The media query for an album's pictures and videos: its source, columns and selection arguments (MediaStore media types). */
public final class ElementArgs {

    /** Pictures and videos. */
    public static final String[] ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

    /** The items are read from the files table. */
    public static final android.net.Uri ELEMENT_URI = MediaStore.Files.getContentUri("external");

    /** The columns of an item row. */
    public static final String[] ELEMENT_PROJECTION = {
            MediaStore.Files.FileColumns._ID, "_data", MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, "duration",
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, "bucket_id", "datetaken"};

    private ElementArgs() {
    }

    /** One media type in one bucket: {type, bucketId}. */
    public static String[] typeBucketArgs(int mediaType, Object bucketId) {
        return new String[]{String.valueOf(mediaType), String.valueOf(bucketId)};
    }

    /** Pictures and videos in one bucket: {image, video, bucketId}. */
    public static String[] bucketArgs(Object bucketId) {
        return new String[]{ALL_ARGS[0], ALL_ARGS[1], String.valueOf(bucketId)};
    }
}
