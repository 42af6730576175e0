package com.cyvaza.live.flowers.photoalbum.beans;

import android.net.Uri;

import java.io.Serializable;

/**
 * One picture or video of the phone's media store, as the flowers album lists it (MediaReader
 * fills it from a MediaStore row): id, content uri, file path, mime type, size, duration, width and
 * height, the album (bucket) it is in, and its place in the user's selection (selectedIndex, 0 when
 * not selected). selectable / disableReason / selectColor say whether the picker lets it be chosen.
 */
public class FS_MediaElement implements Serializable {

    private long id;
    private transient Uri uri;
    private String uriString;
    private String path;
    private String thumbnailPath;
    private String mimeType;
    private String displayName;
    private long size;
    private long duration;
    private int width;
    private int height;
    private String albumId;

    private int selectedIndex;
    private boolean selectable = true;
    private String disableReason;
    private int selectColor;

    /** A fixed cell of the grid (the camera, "-1001") names itself by this instead of a media id. */
    private String mediaTag;
    private String label;
    private int resId = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The media store id as the server and the pickers name it (a fixed cell's own tag, e.g. "-1001"). */
    public String getMediaId() {
        return mediaTag != null ? mediaTag : String.valueOf(id);
    }

    public void setMediaId(String mediaId) {
        this.mediaTag = mediaId;
    }

    /** Text shown on the cell (a fixed cell's caption). */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The drawable of a fixed cell (the camera), -1 for media. */
    public int getResId() {
        return resId;
    }

    public void setIconResId(int resId) {
        this.resId = resId;
    }

    /** A media the picker refuses (too small, too long, ...) is invalid; getErrorMessage says why. */
    public boolean isValid() {
        return disableReason == null || disableReason.isEmpty();
    }

    public String getErrorMessage() {
        return disableReason;
    }

    /** Where the cell's picture is read from: the file, else the content uri. */
    public String getImageUrl() {
        return path != null ? path : uriString;
    }

    public String getVideoUrl() {
        return path != null ? path : uriString;
    }

    public Uri getUri() {
        if (uri == null && uriString != null) {
            uri = Uri.parse(uriString);
        }
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        this.uriString = uri == null ? null : uri.toString();
    }

    /** A remote media (a moment's picture) keeps its URL as its path. */
    public String getUrl() {
        return path;
    }

    public void setUrl(String url) {
        this.path = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return thumbnailPath != null ? thumbnailPath : path;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getFileSize() {
        return size;
    }

    /** Length of a video in milliseconds (0 for a picture). */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getBucketId() {
        return albumId;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    /** 1-based place in the selection, 0 when not selected. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getSelectIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isChecked() {
        return selectedIndex > 0;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public String getDisableReason() {
        return disableReason;
    }

    public void setDisableReason(String disableReason) {
        this.disableReason = disableReason;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    /** Two elements are the same media when their ids (or, without ids, their paths) match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FS_MediaElement)) {
            return false;
        }
        FS_MediaElement other = (FS_MediaElement) o;
        if (id != 0 || other.id != 0) {
            return id == other.id;
        }
        return path != null && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return id != 0 ? (int) (id ^ (id >>> 32)) : (path == null ? 0 : path.hashCode());
    }
}
