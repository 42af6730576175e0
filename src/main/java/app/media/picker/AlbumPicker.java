package app.media.picker;

import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.options.MediaAlbumOptions;

import app.base.AbstractBuilder;
import app.widget.media.picker.listener.AlbumClickListener;

/**
 * Process-wide holder for album picking. It keeps the click listener and options between screens
 * until reset2().
 */
public class AlbumPicker extends AbstractBuilder<MediaAlbum, AlbumPicker> {

    private static AlbumPicker instance = null;
    private AlbumClickListener listener;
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
     * Clears the listener and options only. The instance itself stays.
     */
    public void reset2() {
        listener = null;
        options = null;
    }

    public MediaAlbumOptions getOptions() {
        return options;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void notifyAlbumClicked(MediaAlbum album) {
        if (listener != null) {
            listener.onAlbumClicked(album);
        }
    }

    public void setListener(AlbumClickListener listener) {
        this.listener = listener;
    }

    public void setOptions(MediaAlbumOptions options) {
        this.options = options;
    }

}
