package syvelio.chat.setting;

import app.chat.ui.builder.MenuBuilder;

/**
 * The tools bar of a group chat page: its tools, grid and look (see MenuBuilder).
 */
public class ToolsSettings extends MenuBuilder<ToolsSettings, ChatSettings>
{
    public ToolsSettings(ChatSettings settings)
    {
        super(settings);
    }

    public ChatSettings done()
    {
        return get();
    }
}
