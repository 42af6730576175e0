package app.media.args;

/** Selection arguments of the album (bucket) query: pictures and videos. */
public final class AlbumQueryArgs {

    public static final String[] IMAGE_AND_VIDEO_ARGS = ElementQueryArgs.IMAGE_AND_VIDEO_ARGS.clone();

    private AlbumQueryArgs() {
    }
}
