/*
 * Holds one shared album picker, created lazily by getInstance, that keeps a selection listener,
 * the album query options and the album list inherited from the base class. Views fill the list
 * with setAlbums and read it back by index or count. Clicks on an album are passed to the
 * listener. reset2 detaches the listener and options, and clearAlbums or clearSelection empties
 * the list.
 */
package app.media.picker;

import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.options.MediaAlbumOptions;

import app.base.AbstractBuilder;
import app.ui.widget.media.listener.MediaAlbumSelectedListener;

public class AlbumPicker extends AbstractBuilder<MediaAlbum, AlbumPicker> {

    private static AlbumPicker instance = null;
    private MediaAlbumSelectedListener listener;
    private MediaAlbumOptions options;

    private AlbumPicker() {

    }

    public static AlbumPicker getInstance() {
        if (instance == null) {
            instance = new AlbumPicker();
        }
        return instance;
    }

    /**
     * Clears only the listener and options, so the albums loaded earlier stay in the list until
     * clearAlbums or setAlbums runs.
     */
    public void reset2() {
        listener = null;
        options = null;
    }

    public MediaAlbumOptions getOptions() {
        return options;
    }

    /**
     * Does nothing when no listener is set, for example after reset2.
     */
    public void notifyAlbumClicked(MediaAlbum album) {
        if (listener != null) {
            listener.onMediaAlbumSelected(album);
        }
    }

    public void setListener(MediaAlbumSelectedListener listener) {
        this.listener = listener;
    }

    public void setOptions(MediaAlbumOptions options) {
        this.options = options;
    }


    // The names the media views use for the list this picker holds.

    public void clearAlbums() {
        items.clear();
    }

    /**
     * Replaces the contents of the existing list instead of swapping the reference, so a list
     * obtained earlier from getAlbums sees the new albums. A null argument leaves the picker
     * empty.
     */
    public void setAlbums(java.util.List<MediaAlbum> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public java.util.List<MediaAlbum> getAlbums() {
        return items;
    }

    public MediaAlbum getAlbum(int index) {
        // An out-of-range index gives null instead of throwing. With 3 albums, index 3 or -1
        // returns null.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getAlbumCount() {
        return items.size();
    }

    /** Same as clearAlbums: the album list is the picker's selection state. */
    public void clearSelection() {
        clearAlbums();
    }
}
