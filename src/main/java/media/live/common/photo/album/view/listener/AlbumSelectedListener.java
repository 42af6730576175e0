package media.live.common.photo.album.view.listener;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaAlbum;

/**
 * An album of the flowers album list was chosen (its row tapped).
 */
public interface AlbumSelectedListener {

    void onAlbumSelected(FS_MediaAlbum album);
}
