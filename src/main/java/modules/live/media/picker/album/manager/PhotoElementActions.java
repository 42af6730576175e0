package modules.live.media.picker.album.manager;

import feature.media.common.widget.album.manager.AlbumManager;

/**
 * The media grid cells' name for the flowers media grid's holder: the same AlbumManager instance
 * (feature.media.common.widget.album.manager).
 */
public final class PhotoElementActions {

    private PhotoElementActions() {
    }

    public static AlbumManager getInstance() {
        return AlbumManager.getInstance();
    }
}
