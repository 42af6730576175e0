package app.media.args;

import android.provider.MediaStore;

/** Selection arguments of the media queries for an album's pictures and videos (MediaStore media types). */
public final class ElementQueryArgs {

    public static final String[] IMAGE_AND_VIDEO_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

    private ElementQueryArgs() {
    }

    /** One media type in one bucket: {type, bucketId}. */
    public static String[] typeInBucketArgs(int mediaType, Object bucketId) {
        return new String[]{String.valueOf(mediaType), String.valueOf(bucketId)};
    }

    /** Pictures and videos in one bucket: {image, video, bucketId}. */
    public static String[] imageAndVideoInBucketArgs(Object bucketId) {
        return new String[]{IMAGE_AND_VIDEO_ARGS[0], IMAGE_AND_VIDEO_ARGS[1], String.valueOf(bucketId)};
    }
}
