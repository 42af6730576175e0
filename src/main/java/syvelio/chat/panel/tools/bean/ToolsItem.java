package syvelio.chat.panel.tools.bean;

/**
 * A tool of the group chat's tools bar (see ToolItem).
 */
public class ToolsItem extends ToolItem
{
    public ToolsItem(int type, String title)
    {
        super(type, title);
    }
}
