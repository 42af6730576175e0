package app.photo.args;

/** The album (bucket) query: its source, columns and selection arguments (pictures and videos). */
public final class AlbumArgs {

    public static final String[] ALL_ARGS = ElementArgs.ALL_ARGS.clone();

    /** The albums are read from the files table, one row per bucket (the selection groups them). */
    public static final android.net.Uri ALBUM_URI = android.provider.MediaStore.Files.getContentUri("external");

    /** The columns of an album row: ids, name, the path of its cover and its item count. */
    public static final String[] ALBUM_COLUMNS = {"_id", "bucket_id", "bucket_display_name", "_data", "count"};

    public static final String[] ALBUM_PROJECTION = {"_id", "bucket_id", "bucket_display_name", "_data", "COUNT(*) AS count"};

    private AlbumArgs() {
    }
}
