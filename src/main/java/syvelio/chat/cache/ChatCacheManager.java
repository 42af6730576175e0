package syvelio.chat.cache;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import app.chat.storage.ConversationChat;
import chat.kit.ChatKit;

/**
 * The chats' stores by name (a "channel" is one chat registered with ChatKit, e.g. "CSChat"): the
 * newest conversation of a chat, and storing a message that came from the server into its
 * conversation (created when it has none yet).
 */
public class ChatCacheManager
{
    private static final ChatCacheManager INSTANCE = new ChatCacheManager();

    private ChatCacheManager()
    {
    }

    public static ChatCacheManager getInstance()
    {
        return INSTANCE;
    }

    /** The chat of this name, or null when no chat of that name is registered with ChatKit. */
    public Channel getChannel(String name)
    {
        ConversationChat chat = ChatKit.getInstance().getChat(name);
        return chat == null ? null : new Channel(chat);
    }

    /** One chat seen as a message store. */
    public static class Channel
    {
        private final ConversationChat chat;

        Channel(ConversationChat chat)
        {
            this.chat = chat;
        }

        public ConversationChat getChat()
        {
            return chat;
        }

        /** The conversation with the newest message (null when there is none). */
        public CIM_Conversation getSessionInfo()
        {
            return (CIM_Conversation) chat.getFirstConversation();
        }

        /** Stores the message and files it under its conversation. */
        @SuppressWarnings("unchecked")
        public void addMessage(EntityBaseMessage message)
        {
            if (message != null)
                chat.onNewMessage(message);
        }
    }
}
