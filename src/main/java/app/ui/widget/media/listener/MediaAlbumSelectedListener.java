package app.ui.widget.media.listener;

import syvelio.mage.media.beans.MediaAlbum;

/**
 * An album was picked in an album list (MediaAlbumsView).
 */
public interface MediaAlbumSelectedListener {

    void onMediaAlbumSelected(MediaAlbum album);
}
