package syvelio.chat.manager;

import syvelio.chat.manager.client.ChatClient;

import app.chat.storage.ConversationChat;
import chat.kit.ChatKit;

/** The chats registered with ChatKit, looked up by name as ChatClients (e.g. "CSChat"). */
public class ChatManager
{
    private static final ChatManager INSTANCE = new ChatManager();

    private ChatManager()
    {
    }

    public static ChatManager getInstance()
    {
        return INSTANCE;
    }

    /** The chat of this name, or null when none is registered or it is not a ChatClient. */
    public ChatClient getChat(String name)
    {
        ConversationChat chat = ChatKit.getInstance().getChat(name);
        return chat instanceof ChatClient ? (ChatClient) chat : null;
    }

    /** Registers a chat with ChatKit (its name is its key). */
    public ChatManager addChat(ChatClient chat)
    {
        ChatKit.getInstance().addChat(chat);
        return this;
    }
}
