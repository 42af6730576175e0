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

    /** Short names the element query (app.media.query.MediaLoaderFactory) uses. */
    public MediaAlbum a()
    {
        return album;
    }

    public int d()
    {
        return selectionType;
    }

    /**
     * Short name of the CS album page (CSFAlbums): check marks shown (on in multi mode; off in single mode, where a
     * tap on a photo reaches the preview listener, which takes it), as k.
     */
    public MediaElementOptions a(boolean checkable)
    {
        return setCheckable(checkable);
    }

    /** Short name the album pages use: replace the old selection by the new (edited) file. */
    public MediaElementOptions a(String oldPath, String newPath)
    {
        return setReplaceSelection(oldPath, newPath);
    }

    /**
     * Short names of the FS album page: k = check marks shown (off in single mode, where a tap on
     * a photo reaches the preview listener, which picks it); i = replace the old selection.
     */
    public MediaElementOptions k(boolean checkable)
    {
        return setCheckable(checkable);
    }

    public MediaElementOptions i(String oldPath, String newPath)
    {
        return setReplaceSelection(oldPath, newPath);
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
