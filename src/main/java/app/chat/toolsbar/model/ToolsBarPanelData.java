package app.chat.toolsbar.model;

import app.chat.toolbar.PanelRegistry;

/**
 * 此类是工具条的资源数据类
 */
public class ToolsBarPanelData extends PanelRegistry {

}
