package modules.live.core.components.album.player.source;

/**
 * What a flowers video player (Jzvd) plays: a local file path, or a content / http URL.
 */
public class VideoDataSource {

    private final String url;

    public VideoDataSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
