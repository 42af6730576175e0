package app.photo.args;

/** Selection arguments of the album (bucket) query: pictures and videos. */
public final class AlbumArgs {

    public static final String[] ALL_ARGS = ElementArgs.ALL_ARGS.clone();

    private AlbumArgs() {
    }
}
