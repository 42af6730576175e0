package syvelio.chat.kit;

import syvelio.chat.panel.tools.bean.ToolItem;
import syvelio.chat.panel.tools.bean.ToolsItem;
import syvelio.chat.setting.ToolsSettings;

import app.chat.panel.ToolsPanelCallback;
import app.chat.ui.builder.MenuBuilder;
import app.chat.ui.model.MenuItem2;

/**
 * A group chat page with a tools bar (see ToolsPanelCallback), under the names the group pages give: the
 * bar's settings are getToolsSettings, a tapped tool comes to onToolsItemSelected.
 */
public interface ToolsPanelHost extends ToolsPanelCallback
{
    @Override
    ToolsSettings getToolsSettings();

    void onToolsItemSelected(ToolsItem toolsItem);

    @Override
    default MenuBuilder getSettingsProvider()
    {
        return getToolsSettings();
    }

    /** A tool of the bar was tapped (any tool; a ToolsItem also comes to onToolsItemSelected). */
    default void onToolItemClick(ToolItem item)
    {
    }

    @Override
    default void onMenuItemSelected(MenuItem2 item)
    {
        if (item instanceof ToolItem)
            onToolItemClick((ToolItem) item);
        if (item instanceof ToolsItem)
            onToolsItemSelected((ToolsItem) item);
    }

    @Override
    default void hideToolBadge()
    {
    }
}
