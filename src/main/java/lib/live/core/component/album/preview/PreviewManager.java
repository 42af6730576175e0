package lib.live.core.component.album.preview;

import feature.media.common.widget.album.manager.AlbumManager;

/**
 * The media preview's name for the flowers media grid's holder: the same AlbumManager instance,
 * whose elements the preview pages through and whose selection it toggles.
 */
public final class PreviewManager {

    private PreviewManager() {
    }

    public static AlbumManager getInstance() {
        return AlbumManager.getInstance();
    }
}
