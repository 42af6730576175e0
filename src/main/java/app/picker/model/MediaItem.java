/*
 * Plain holder for one media entry, with a URI string, MIME type, orientation, size, numeric id
 * and file path, each set and read through its own accessor. MediaItemStore.findById matches on
 * the id field and returns the first entry that has it.
 */
package app.picker.model;

/**
 * 媒体信息
 *
 */
public class MediaItem {

    private String uri;
    private String mimeType;
    /**
     * Stays 0 when setOrientation is never called.
     */
    private int orientation = 0;
    private int size;
    private int id;
    private String path;

    public String getPath() {
        return path;
    }

    public int getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }


    public String getUri() {
        return uri;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSize() {
        return size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
