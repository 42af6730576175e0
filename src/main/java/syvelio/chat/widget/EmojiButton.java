package syvelio.chat.widget;

import androidx.annotation.DrawableRes;

/**
 * The emoji (smiley) button of a group chat's input bar: its icon, and whether it shows.
 */
public class EmojiButton
{
    @DrawableRes
    private int icon = -1;

    private boolean visible = true;

    public int getIcon()
    {
        return icon;
    }

    public EmojiButton setIcon(@DrawableRes int icon)
    {
        this.icon = icon;
        return this;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public EmojiButton setVisible(boolean visible)
    {
        this.visible = visible;
        return this;
    }
}
