package modules.live.media.picker.album.manager;

import media.live.common.photo.album.manager.AlbumManager;

/**
 * The album rows' name for the flowers album list's holder: the same AlbumManager instance.
 */
public final class PhotoAlbumManager {

    private PhotoAlbumManager() {
    }

    public static AlbumManager getInstance() {
        return AlbumManager.getInstance();
    }
}
