/*
 * Callbacks for element loading: a start signal, then the loaded element list.
 */
package app.photo.callback;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;

import java.util.ArrayList;

public interface ElementListener   {
    void  onStart();

    void  onElementsLoaded(ArrayList<FS_MediaElement> elements);

}
