package media.live.common.photo.album.manager;

import android.graphics.Color;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaAlbum;
import com.cyvaza.live.flowers.photoalbum.options.FS_MediaAlbumOptions;

import java.util.List;

import app.base.AbstractBuilder;
import media.live.common.photo.album.view.listener.AlbumSelectedListener;

/**
 * Process-wide holder of the flowers album list (FS_MediaAlbumsView and its rows): the albums
 * shown, the list's options and style, and who is told when an album is opened. It is the rows' data
 * source (the adapter's item listener). The rows also reach it as PhotoAlbumManager.
 */
public class AlbumManager extends AbstractBuilder<FS_MediaAlbum, AlbumManager> {

    private static AlbumManager instance;

    private FS_MediaAlbumOptions options;
    private AlbumSelectedListener albumSelectedListener;

    private AlbumManager() {
    }

    public static synchronized AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    public AlbumManager setOptions(FS_MediaAlbumOptions options) {
        this.options = options;
        return this;
    }

    public FS_MediaAlbumOptions getOptions() {
        return options;
    }

    public void setAlbumSelectedListener(AlbumSelectedListener listener) {
        this.albumSelectedListener = listener;
    }

    public void addAlbums(List<FS_MediaAlbum> albums) {
        if (albums != null) {
            items.addAll(albums);
        }
    }

    public List<FS_MediaAlbum> getAlbums() {
        return items;
    }

    /** A row was tapped: the listener opens that album. */
    public void openAlbum(FS_MediaAlbum album) {
        if (albumSelectedListener != null && album != null) {
            albumSelectedListener.onAlbumSelected(album);
        }
    }

    /** Lets go of the albums, options and listener when the list goes away. */
    public void release() {
        items.clear();
        options = null;
        albumSelectedListener = null;
    }

    /** How the rows draw: from the options, or the defaults while none are set. */
    public Style getStyle() {
        return new Style(options);
    }

    /** Colours and formats of an album row. */
    public static final class Style {
        private final FS_MediaAlbumOptions options;

        Style(FS_MediaAlbumOptions options) {
            this.options = options;
        }

        public int getTitleColor() {
            return options != null ? options.getAllAlbumColor() : Color.parseColor("#333333");
        }

        public String getCountFormat() {
            return options != null && options.getCountFormat() != null ? options.getCountFormat() : "(%d)";
        }

        public int getCountColor() {
            return options != null ? options.getCountColor() : Color.parseColor("#999999");
        }

        public String getSelectedFormat() {
            return options != null && options.getSelectedCountFormat() != null ? options.getSelectedCountFormat() : "已选%d";
        }

        public int getSelectedColor() {
            return options != null ? options.getSelectedColor() : Color.parseColor("#FF5A8C");
        }
    }
}
