package syvelio.chat.panel.tools.item;

/**
 * The tools panel's tool (see syvelio.chat.panel.tools.bean.ToolItem) under the name the chat settings give
 * it: the same object, so a tool added here comes back to the page as a bean.ToolItem when tapped.
 */
public class ToolItem extends syvelio.chat.panel.tools.bean.ToolItem
{
    public ToolItem(int type, String title)
    {
        super(type, title);
    }
}
