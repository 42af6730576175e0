package syvelio.mage.media.options;

import syvelio.mage.media.beans.MediaAlbum;

/**
 * What the element grid of one album shows and how it picks: the album, the selection type (1
 * pictures, 2 videos, 3 both), single or multiple choice, whether cells have a check box, the
 * longest video allowed (seconds, 0 = any), the camera cell, and a selection to replace (after
 * editing a picture, the edited file takes the original's place).
 */
public class MediaElementOptions
{
    private final MediaAlbum album;

    private final int selectionType;

    private boolean multiSelect = true;

    private boolean checkable = true;

    private boolean showCamera = false;

    private long maxDuration = 0;

    private boolean replaceSelection = false;

    private String oldSelectedPath;

    private String newSelectedPath;

    public MediaElementOptions(MediaAlbum album, int selectionType)
    {
        this.album = album;
        this.selectionType = selectionType;
    }

    public MediaAlbum getAlbum()
    {
        return album;
    }

    public int getSelectionType()
    {
        return selectionType;
    }

    public boolean isMultiSelect()
    {
        return multiSelect;
    }

    public MediaElementOptions setMultiSelect(boolean multiSelect)
    {
        this.multiSelect = multiSelect;
        return this;
    }

    public boolean isCheckable()
    {
        return checkable;
    }

    public MediaElementOptions setCheckable(boolean checkable)
    {
        this.checkable = checkable;
        return this;
    }

    public boolean isShowCamera()
    {
        return showCamera;
    }

    public MediaElementOptions setShowCamera(boolean showCamera)
    {
        this.showCamera = showCamera;
        return this;
    }

    public long getMaxDuration()
    {
        return maxDuration;
    }

    public MediaElementOptions setMaxDuration(long seconds)
    {
        this.maxDuration = seconds;
        return this;
    }

    public boolean isReplaceSelection()
    {
        return replaceSelection;
    }

    public MediaElementOptions setReplaceSelection(String oldPath, String newPath)
    {
        this.replaceSelection = oldPath != null && newPath != null;
        this.oldSelectedPath = oldPath;
        this.newSelectedPath = newPath;
        return this;
    }

    public String getOldSelectedPath()
    {
        return oldSelectedPath;
    }

    public String getNewSelectedPath()
    {
        return newSelectedPath;
    }
}
