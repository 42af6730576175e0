package lib.live.core.component.album.video.source;

import modules.live.core.components.album.player.source.VideoDataSource;

/**
 * The media preview's name for a video player's source (VideoDataSource).
 */
public class MediaDataSource extends VideoDataSource {

    public MediaDataSource(String url) {
        super(url);
    }
}
