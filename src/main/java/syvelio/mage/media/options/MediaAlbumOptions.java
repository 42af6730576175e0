package syvelio.mage.media.options;

import android.graphics.Color;

/**
 * How the album list looks and what it lists: the selection type (1 pictures, 2 videos, 3 both),
 * the "all" album's name, the texts and colours of the rows and of the panel around them. The
 * count and selected formats take one number (e.g. "[共%1d张]", "已选%1d张").
 */
public class MediaAlbumOptions
{
    public static final String ALL_ALBUM_ID = "-1";

    private final int selectionType;

    private boolean showAllAlbum = true;

    private String allAlbumsText = "全部相册";

    private int nameColor = Color.parseColor("#333333");

    private int countColor = Color.parseColor("#757575");

    private int selectedColor = Color.parseColor("#8671FF");

    private String countFormat = "(%1d)";

    private String selectedFormat = "已选%1d张";

    private int backgroundColor = Color.WHITE;

    private String title = "";

    private String subTitle = "";

    private int titleColor = Color.parseColor("#333333");

    private int bottomColor = Color.WHITE;

    private boolean embedded = false;

    public MediaAlbumOptions(int selectionType)
    {
        this.selectionType = selectionType;
    }

    public int getSelectionType()
    {
        return selectionType;
    }

    public boolean isShowAllAlbum()
    {
        return showAllAlbum;
    }

    public MediaAlbumOptions setShowAllAlbum(boolean show)
    {
        showAllAlbum = show;
        return this;
    }

    public String getAllAlbumName()
    {
        return allAlbumsText;
    }

    public MediaAlbumOptions setAllAlbumsText(String text)
    {
        if (text != null)
            allAlbumsText = text;
        return this;
    }

    public int getNameColor()
    {
        return nameColor;
    }

    public MediaAlbumOptions setNameColor(int color)
    {
        nameColor = color;
        return this;
    }

    public int getCountColor()
    {
        return countColor;
    }

    public MediaAlbumOptions setCountColor(int color)
    {
        countColor = color;
        return this;
    }

    public int getSelectedColor()
    {
        return selectedColor;
    }

    public MediaAlbumOptions setSelectedColor(int color)
    {
        selectedColor = color;
        return this;
    }

    public String getCountFormat()
    {
        return countFormat;
    }

    public MediaAlbumOptions setCountFormat(String format)
    {
        countFormat = format;
        return this;
    }

    public String getSelectedFormat()
    {
        return selectedFormat;
    }

    public MediaAlbumOptions setSelectedFormat(String format)
    {
        selectedFormat = format;
        return this;
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public MediaAlbumOptions setBackgroundColor(int color)
    {
        backgroundColor = color;
        return this;
    }

    public String getTitleText()
    {
        return title;
    }

    public MediaAlbumOptions setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public String getSubtitleText()
    {
        return subTitle;
    }

    public MediaAlbumOptions setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
        return this;
    }

    public int getTitleColor()
    {
        return titleColor;
    }

    public MediaAlbumOptions setTitleColor(int color)
    {
        titleColor = color;
        return this;
    }

    public int getBottomColor()
    {
        return bottomColor;
    }

    public MediaAlbumOptions setBottomColor(int color)
    {
        bottomColor = color;
        return this;
    }

    public boolean isEmbedded()
    {
        return embedded;
    }

    public MediaAlbumOptions setEmbedded(boolean embedded)
    {
        this.embedded = embedded;
        return this;
    }
}
