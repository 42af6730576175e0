/*
 * Adds the tools bar to the panel container when the layout has one and gives it this activity as
 * its settings host. GroupChatTemplate may remove it when no trigger opens it.
 */
package com.cyvaza.courtship.im.activity.group;

import syvelio.chat.kit.ToolsPanelHost;
import syvelio.chat.panel.tools.CIM_ToolsPanel;
import syvelio.chat.panel.tools.bean.ToolsItem;
import syvelio.chat.setting.ToolsSettings;

import com.cyvaza.courtship.im.R;

public abstract class GroupChatToolsActivity extends GroupChatAudioRecordActivity implements ToolsPanelHost {

    /**
     * 工具栏
     */
    private CIM_ToolsPanel toolsBar;

    @Override
    public void initViews() {
        super.initViews();
        initRefreshLayout();
    }

    private void initRefreshLayout() {

        // With no tools_bar in the layout the field is null, hasToolsBar is false, and no settings
        // are set.
        toolsBar = (CIM_ToolsPanel) findViewById(R.id.tools_bar);
        if (hasToolsBar()) {
            toolsBar.setPanelSettings(this);
        }
    }

    @Override
    public void onToolsItemSelected(ToolsItem toolsItem) {

    }

    public CIM_ToolsPanel getToolsBar() {
        return toolsBar;
    }

    /**
     * 如果不需要工具栏，就删除它
     */
    public void removeToolsBar() {
        // This only detaches the view from the panel root; getToolsBar still returns it
        // afterwards.
        if (getPanelRoot() != null && toolsBar != null) {
            getPanelRoot().removeView(toolsBar);
        }
    }

    /**
     * 判断是否能够开启工具栏
     */
    public boolean hasToolsBar() {
        return toolsBar != null;
    }

    /**
     * The input took the focus back from the tools bar (GroupChatTemplate resets the tools trigger).
     */
    public void onInputTriggerReset() {
    }

    @Override
    public ToolsSettings getToolsSettings() {
        // Reads from getChatSetting(), so it follows whatever settings the subclass returns.
        return getChatSetting().getToolsPanelSettings();
    }
}
