/*
 * Adds the tools panel (view file_panel) to the panel chain. After the parent panels are set up it
 * is looked up and, if the layout has one, given this activity as its settings source, whose menu
 * comes from the chat config's MenuBuilder.
 */
package syvelio.chat.activity;

import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.panel.tools.CIM_ToolsPanel;

import app.chat.ui.builder.MenuBuilder;
import app.chat.panel.ToolsPanelCallback;

public abstract class CIM_ChatToolsPanelActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatGalleryPanelActivity<FieldType, ConType> implements ToolsPanelCallback {

    private CIM_ToolsPanel toolsPanel;

    private void initToolsPanel() {
        toolsPanel = findViewById(R.id.file_panel);
        if (hasToolsPanel())
            toolsPanel.setPanelSettings(this);
    }

    public CIM_ToolsPanel getToolsPanel() {
        return toolsPanel;
    }

    public boolean hasToolsPanel() {
        return toolsPanel != null;
    }

    /**
     * Does nothing without a panel layout or tools panel; the field keeps its reference after
     * removal, so hasToolsPanel stays true.
     */
    public void removeToolsPanel() {

        if (getPanelLayout() == null)
            return;

        if (toolsPanel != null) {
            getPanelLayout().removeView(toolsPanel);
        }

    }

    // --------------------------- Getter & Setter ----------------------------

    @Override
    public MenuBuilder getSettingsProvider() {
        return getChatConfig().getMenuBuilder();
    }

    @Override
    public void initPanels() {
        super.initPanels();
        initToolsPanel();
    }
}
