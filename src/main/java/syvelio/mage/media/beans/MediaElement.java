package syvelio.mage.media.beans;

import android.net.Uri;

import java.io.Serializable;

/**
 * One picture or video of the device's media store, as the pickers show it: its row id, content
 * uri, file path, type, name, size, duration and album (bucket), and its state in the picker
 * (selection number, whether it may be chosen and why not).
 */
public class MediaElement implements Serializable
{
    private long id;

    private transient Uri uri;

    private String uriString;

    private String path;

    private String mimeType;

    private String displayName;

    private long size;

    private long duration;

    private String bucketId;

    private int selectedIndex = -1;

    private boolean selectable = true;

    private String unselectableReason;

    private int selectColor;

    // 压缩后的文件路径（相册页提交前写入）
    private String compressPath;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public Uri getUri()
    {
        if (uri == null && uriString != null)
            uri = Uri.parse(uriString);
        return uri;
    }

    public void setUri(Uri uri)
    {
        this.uri = uri;
        this.uriString = uri == null ? null : uri.toString();
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    /** Length of a video in ms (0 for pictures). */
    public long getDuration()
    {
        return duration;
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public String getBucketId()
    {
        return bucketId;
    }

    public void setBucketId(String bucketId)
    {
        this.bucketId = bucketId;
    }

    public boolean isImage()
    {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo()
    {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isGif()
    {
        return "image/gif".equalsIgnoreCase(mimeType);
    }

    /** Its number among the chosen ones (1, 2 ...), or -1 when not chosen. */
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    public boolean isSelected()
    {
        return selectedIndex > 0;
    }

    public boolean isSelectable()
    {
        return selectable;
    }

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    public String getUnselectableReason()
    {
        return unselectableReason;
    }

    public void setUnselectableReason(String reason)
    {
        this.unselectableReason = reason;
    }

    public int getSelectColor()
    {
        return selectColor;
    }

    public void setSelectColor(int selectColor)
    {
        this.selectColor = selectColor;
    }

    /**
     * Whether the element may be picked (isSelectable), under the name the holders use.
     */
    public boolean isValid()
    {
        return isSelectable();
    }

    /**
     * Why the element may not be picked (getUnselectableReason).
     */
    public String getErrorMessage()
    {
        return getUnselectableReason();
    }

    /**
     * The colour of the element's check mark (getSelectColor).
     */
    public int getCheckedColor()
    {
        return getSelectColor();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof MediaElement))
            return false;
        MediaElement other = (MediaElement) o;
        return id == other.id && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode()
    {
        return (int) (id ^ (id >>> 32)) * 31 + (path == null ? 0 : path.hashCode());
    }

    public String getCompressPath()
    {
        return compressPath;
    }

    public void setCompressPath(String compressPath)
    {
        this.compressPath = compressPath;
    }
}
