package syvelio.chat.manager.client;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.conversation.Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import app.chat.dao.ChatSyncDao;
import app.chat.list.ConversationList;
import app.chat.registry.ChatDaoConfig;
import app.chat.storage.ConversationChat;

import java.util.ArrayList;

/**
 * A chat as its conversation list page uses it (see ConversationChat): the listed conversations,
 * and a message from outside (IM push, server sync) stored and filed under its conversation. Its
 * store needs the chat database's name (ChatDaoConfig): when the app set none, the chats share
 * DEFAULT_DB_NAME.
 */
public class ChatClient<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends ConversationChat<FieldType, ConType>
{
    public static final String DEFAULT_DB_NAME = "cim_chat.db";

    public ChatClient(String name, String secretKey)
    {
        super(name, secretKey);
    }

    @Override
    public ChatSyncDao<FieldType, ConType> getStore()
    {
        ChatDaoConfig config = ChatDaoConfig.getInstance();
        synchronized (ChatDaoConfig.class)
        {
            try
            {
                config.getDbName();
            }
            catch (RuntimeException noName)
            {
                config.setDbName(DEFAULT_DB_NAME);
            }
        }
        return super.getStore();
    }

    /** The list the page shows (an adapter's data source). */
    public ConversationList<ConType> getConversationSource()
    {
        return getConversationList();
    }

    /** The listed conversations, in list order (a copy). */
    public ArrayList<Conversation> getConversations()
    {
        ArrayList<Conversation> out = new ArrayList<>();
        ConversationList<ConType> list = getConversationList();
        if (list != null)
            out.addAll(list.getItems());
        return out;
    }

    /** Stores the message and files it under its conversation (created when needed). */
    public void addMessage(FieldType message)
    {
        if (message != null)
            onNewMessage(message);
    }
}
