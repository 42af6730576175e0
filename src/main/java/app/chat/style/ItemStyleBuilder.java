/*
 * Menu builder bound to ChatKitStyle that adds nothing beyond forwarding its target to the parent.
 */
package app.chat.style;

import app.chat.config.MenuBuilder;

public class ItemStyleBuilder
        extends MenuBuilder<ItemStyleBuilder, ChatKitStyle>
{
    public ItemStyleBuilder(ChatKitStyle target)
    {
        super(target);
    }
}
