package app.core.media.loader;

import java.util.ArrayList;

import syvelio.mage.media.beans.MediaAlbum;

/** Hears the album (bucket) query: it started, and the albums it found. */
public interface AlbumLoadListener {

    void onLoadStart();

    void onLoaded(ArrayList<MediaAlbum> albums);
}
