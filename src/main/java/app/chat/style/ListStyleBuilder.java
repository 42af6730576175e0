package app.chat.style;

import app.chat.config.TimingBuilder;

/**
 * List style holder that adds no state of its own to TimingBuilder, targeting ChatKitStyle.
 */
public class ListStyleBuilder
        extends TimingBuilder<ListStyleBuilder, ChatKitStyle>
{
    public ListStyleBuilder(ChatKitStyle target)
    {
        super(target);
    }
}
