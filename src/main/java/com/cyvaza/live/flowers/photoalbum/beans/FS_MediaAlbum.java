package com.cyvaza.live.flowers.photoalbum.beans;

import java.io.Serializable;

/**
 * One album (media store bucket) of the flowers picker: bucket id ("-1" for the album of all
 * media, allAlbum), name, cover picture, how many media it holds, and whether it is the album
 * shown first (isDefault).
 */
public class FS_MediaAlbum implements Serializable {

    public static final String ALL_ALBUM_ID = "-1";

    private String id;
    private String bucketId;
    private String name;
    private String coverPath;
    private int count;
    private boolean allAlbum;
    private boolean isDefault;

    public String getId() {
        return id != null ? id : bucketId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBucketId() {
        return bucketId != null ? bucketId : id;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isAllAlbum() {
        return allAlbum;
    }

    public void setAllAlbum(boolean allAlbum) {
        this.allAlbum = allAlbum;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    // The album rows read these under other names.

    public String getDisplayName() {
        return getName();
    }

    public int getElementsCount() {
        return getCount();
    }

    public String getAlbumId() {
        return getId();
    }
}
