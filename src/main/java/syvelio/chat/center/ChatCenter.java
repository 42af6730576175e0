package syvelio.chat.center;

import chat.kit.ChatKit;

/**
 * The chats the app registered (CSChat, FlowerChat ...), under the name the chat pages look them up by:
 * the same registry as ChatKit.
 */
public final class ChatCenter
{
    private ChatCenter()
    {
    }

    public static ChatKit getInstance()
    {
        return ChatKit.getInstance();
    }
}
