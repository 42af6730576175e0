package app.photo.args;

import android.provider.MediaStore;

/** Selection arguments of the media queries for an album's pictures and videos (MediaStore media types). */
public final class ElementArgs {

    /** Pictures and videos. */
    public static final String[] ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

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
