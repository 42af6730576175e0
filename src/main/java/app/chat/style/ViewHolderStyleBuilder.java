/*
 * Style builder bound to ChatKitStyle that only forwards its target to the parent constructor.
 */
package app.chat.style;

import app.chat.config.StyleBuilder;

public class ViewHolderStyleBuilder
        extends StyleBuilder<ViewHolderStyleBuilder, ChatKitStyle>
{
    public ViewHolderStyleBuilder(ChatKitStyle target)
    {
        super(target);
    }
}
