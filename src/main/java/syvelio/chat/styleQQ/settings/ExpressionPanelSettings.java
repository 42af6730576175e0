/*
 * Extends the expression panel settings with indicator, selected-tab colour and tab bar visibility
 * fields for a ChatStyleSettings page. That page creates it in createExpressionSettings, which is
 * what lets its expressionSettings() cast the chat settings' expression panel object to this type.
 * The tab bar colour has no field of its own: setTabBarColor and getTabBarColor go through the
 * inherited bottom bar colour, so both names change and read one value.
 */
package syvelio.chat.styleQQ.settings;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import syvelio.chat.setting.ExpressionSettings;

/**
 * The expression panel of a group chat page: the panel's look (ExpressionSettings; the tab bar colour is its
 * bottom bar colour), the page indicator, the selected tab's colour and whether the tab bar shows.
 */
public class ExpressionPanelSettings extends ExpressionSettings
{
    private final ChatStyleSettings parent;

    private int selectedIndicator = -1;
    private int unselectedIndicator = -1;
    @ColorInt
    private int selectedTabColor = 0xFFD1D1D6;
    private boolean tabBarVisible = true;

    public ExpressionPanelSettings(ChatStyleSettings parent)
    {
        this.parent = parent;
    }

    public ChatStyleSettings done()
    {
        return parent;
    }

    /**
     * Overridden only to narrow the return type, so a chain can go on to the setters declared
     * here.
     */
    @Override
    public ExpressionPanelSettings setBackgroundColor(@ColorInt int color)
    {
        super.setBackgroundColor(color);
        return this;
    }

    public ExpressionPanelSettings setTabBarColor(@ColorInt int color)
    {
        setBottomBarColor(color);
        return this;
    }

    public int getTabBarColor() { return getBottomBarColor(); }
    public ExpressionPanelSettings setSelectedIndicator(@DrawableRes int res) { this.selectedIndicator = res; return this; }
    public int getSelectedIndicator() { return selectedIndicator; }
    public ExpressionPanelSettings setUnselectedIndicator(@DrawableRes int res) { this.unselectedIndicator = res; return this; }
    public int getUnselectedIndicator() { return unselectedIndicator; }
    public ExpressionPanelSettings setSelectedTabColor(@ColorInt int color) { this.selectedTabColor = color; return this; }
    public int getSelectedTabColor() { return selectedTabColor; }
    public ExpressionPanelSettings setTabBarVisible(boolean visible) { this.tabBarVisible = visible; return this; }
    public boolean isTabBarVisible() { return tabBarVisible; }
}
