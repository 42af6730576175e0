package syvelio.chat.panel.tools.bean;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import app.chat.ui.model.MenuItem2;

/**
 * One tool of the chat's tools panel (gallery, camera ...): its type (the item id the page tells tools
 * apart by), title, icon, title colour, whether the title shows and whether a red dot shows on it.
 */
public class ToolItem extends MenuItem2
{
    private boolean showTitle = true;

    private boolean showRedDot;

    public ToolItem(int type, String title)
    {
        super(type, title);
    }

    public int getType()
    {
        return getItemId();
    }

    public int getIcon()
    {
        return getBadge();
    }

    public ToolItem setIcon(@DrawableRes int icon)
    {
        // the tools panel's cell shows the item's badge as its icon
        setBadge(icon);
        return this;
    }

    public int getTitleColor()
    {
        return getTextColor();
    }

    public ToolItem setTitleColor(@ColorInt int titleColor)
    {
        setTextColor(titleColor);
        return this;
    }

    public boolean isShowTitle()
    {
        return showTitle;
    }

    public ToolItem setShowTitle(boolean showTitle)
    {
        this.showTitle = showTitle;
        return this;
    }

    public boolean isShowRedDot()
    {
        return showRedDot;
    }

    public ToolItem setShowRedDot(boolean showRedDot)
    {
        this.showRedDot = showRedDot;
        // the cell shows its red dot for a selected item
        setSelected(showRedDot);
        return this;
    }
}
