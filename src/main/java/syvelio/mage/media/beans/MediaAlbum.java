/*
 * Holds one album's data for the pickers and can be serialized whole. getId falls back to the
 * bucket id when no separate id was set, and getName and setName are other names for the display
 * name field.
 */
package syvelio.mage.media.beans;

import java.io.Serializable;

/**
 * An album (bucket) of the device's media store: its id, name, cover (the newest file), how
 * many files it holds, and whether it is the "all media" album.
 */
public class MediaAlbum implements Serializable
{
    public static final String ALL_ALBUM_ID = "-1";

    private String id;

    private String bucketId;

    private String displayName;

    private String coverPath;

    private int elementsCount;

    private boolean allMedia;

    public String getId()
    {
        // An id set with setId wins; otherwise the bucket id is returned, and both null gives
        // null.
        return id != null ? id : bucketId;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getBucketId()
    {
        return bucketId;
    }

    public void setBucketId(String bucketId)
    {
        this.bucketId = bucketId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    /**
     * Reads and writes the same field as getDisplayName and setDisplayName.
     */
    public String getName()
    {
        return displayName;
    }

    public void setName(String name)
    {
        this.displayName = name;
    }

    public String getCoverPath()
    {
        return coverPath;
    }

    public void setCoverPath(String coverPath)
    {
        this.coverPath = coverPath;
    }

    public int getElementsCount()
    {
        return elementsCount;
    }

    public void setElementsCount(int elementsCount)
    {
        this.elementsCount = elementsCount;
    }

    public boolean isAllMedia()
    {
        return allMedia;
    }

    public void setAllMedia(boolean allMedia)
    {
        this.allMedia = allMedia;
    }
}
