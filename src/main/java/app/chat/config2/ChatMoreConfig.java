/*
 * More-panel menu settings from MenuBuilder, bound to the owning ChatKitConfig.
 */
package app.chat.config2;

import app.chat.config.MenuBuilder;

public class ChatMoreConfig extends MenuBuilder<ChatMoreConfig, ChatKitConfig>
{

    public ChatMoreConfig(ChatKitConfig target)
    {
        super(target);
    }

}
