package app.chat.panel;

import app.chat.ui.builder.MenuBuilder;
import app.chat.ui.model.MenuItem2;

/**
 * The chat screen seen from its tools panel (photo, camera, gift ... grid): the panel's settings,
 * and what happens when a tool is tapped, its badge is cleared, or the panel has no visible tool.
 * The panel's item holders call the second names (onToolItemClicked, refreshToolsPanel); they hand
 * on to the screen's methods.
 */
public interface ToolsPanelCallback {

    /** The tools panel's settings (grid size, items, look). */
    MenuBuilder getSettingsProvider();

    /** A tool was tapped. */
    void onMenuItemSelected(MenuItem2 item);

    /** A tool's badge was cleared: hide the badge on the tools button. */
    void hideToolBadge();

    /** Same settings, under the name the panel reads them by. */
    default MenuBuilder getToolsSettings() {
        return getSettingsProvider();
    }

    default void onToolItemClicked(MenuItem2 item) {
        onMenuItemSelected(item);
    }

    default void refreshToolsPanel() {
        hideToolBadge();
    }

    /** A tool's state (badge, selection) changed. */
    default void onToolItemUpdated(MenuItem2 item) {
    }

    /** No tool is visible. */
    default void onToolsEmpty() {
    }
}
