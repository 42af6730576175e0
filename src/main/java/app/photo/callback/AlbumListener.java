/*
 * Callbacks for album loading: a start signal, then the loaded album list.
 */
package app.photo.callback;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaAlbum;

import java.util.ArrayList;

public interface AlbumListener {
    void  onStart();

    void  onAlbumsLoaded(ArrayList<FS_MediaAlbum> albums);

}
