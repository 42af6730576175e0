/*
 * Chat item style settings from StyleBuilder, bound to the ChatKitConfig passed in.
 */
package app.chat.config2;

import app.chat.config.StyleBuilder;

public class ChatItemConfig extends StyleBuilder<ChatItemConfig, ChatKitConfig>
{

    public ChatItemConfig(ChatKitConfig target)
    {
        super(target);
    }

}
