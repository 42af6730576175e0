package support.ui.media.preview.listener;

import syvelio.mage.media.beans.MediaAlbum;

/**
 * An album was picked in the album list; onAlbumSelected is the album list's
 * onMediaAlbumSelected under the picker pages' name.
 */
public interface MediaAlbumSelectedListener extends app.ui.widget.media.listener.MediaAlbumSelectedListener
{
    void onAlbumSelected(MediaAlbum album);

    @Override
    default void onMediaAlbumSelected(MediaAlbum album)
    {
        onAlbumSelected(album);
    }
}
