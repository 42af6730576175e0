package syvelio.chat.setting;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * How the chat's expression (emoji) panel looks: its height, its background and the colour of
 * the group bar at its bottom.
 */
public class ExpressionSettings
{
    // Height of the panel in pixels; 0 lets the panel keep its layout height.
    private int panelHeight;

    @ColorInt
    private int backgroundColor = Color.WHITE;

    @ColorInt
    private int bottomBarColor = Color.parseColor("#F5F5F5");

    public int getPanelHeight()
    {
        return panelHeight;
    }

    public ExpressionSettings setPanelHeight(int panelHeight)
    {
        this.panelHeight = panelHeight;
        return this;
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public ExpressionSettings setBackgroundColor(@ColorInt int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getBottomBarColor()
    {
        return bottomBarColor;
    }

    public ExpressionSettings setBottomBarColor(@ColorInt int bottomBarColor)
    {
        this.bottomBarColor = bottomBarColor;
        return this;
    }
}
