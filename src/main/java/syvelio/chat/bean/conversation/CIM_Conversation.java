package syvelio.chat.bean.conversation;

import android.app.Activity;
import android.text.TextUtils;

import syvelio.chat.bean.fields.EntityBaseConversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import app.chat.list.MessageList;
import app.chat.storage.ConversationChat;

import java.util.ArrayList;

/**
 * A conversation of the chat kit: the stored fields of EntityBaseConversation plus, while a chat
 * page shows it, the messages loaded so far (oldest first) and that page (the chat template).
 * updateConversation copies what a new or sent message says about the conversation (last
 * message, time, text, the other side's name and avatar, unread count) onto it.
 */
public class CIM_Conversation<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends EntityBaseConversation<FieldType>
{
    // Messages shown by the open chat page; not stored.
    private transient MessageList<FieldType> chatFieldsCache;

    // The chat page showing this conversation; not stored.
    private transient Activity chatTemplate;

    public CIM_Conversation()
    {
        super();
    }

    public String getConversationId()
    {
        return getlConvId();
    }

    public synchronized MessageList<FieldType> getChatFieldsCache()
    {
        if (chatFieldsCache == null)
            chatFieldsCache = new MessageList<FieldType>();
        return chatFieldsCache;
    }

    public Activity getChatTemplate()
    {
        return chatTemplate;
    }

    public void setChatTemplate(Activity chatTemplate)
    {
        this.chatTemplate = chatTemplate;
    }

    /**
     * Takes over what the message tells: its id and time as the last message, its text as the
     * preview, the other side's avatar and name from a received message, and one more unread for
     * a received message not read yet. Fields of the app's own are copied by saveCustomFields.
     */
    public void updateConversation(FieldType message)
    {
        if (message == null)
            return;
        setLastMessageID(message.getMsgId());
        setTime(message.getCreateTime());
        if (getCreateTime() == DEFAULT_TIME)
            setCreateTime(message.getCreateTime());
        if (!TextUtils.isEmpty(message.getFormatTime()))
            setFormatTime(message.getFormatTime());
        setTextContent(message.getTxtCont());
        setTextDisguiseContent(message.getTxtDisguiseCont());
        if (!TextUtils.isEmpty(message.getPlatform()))
            setPlatform(message.getPlatform());
        if (message.isReceived())
        {
            if (!TextUtils.isEmpty(message.getSenderAvatar()))
                setAvatar(message.getSenderAvatar());
            if (!TextUtils.isEmpty(message.getSenderPushId()))
                setOtherSidePushId(message.getSenderPushId());
            if (!message.isHasRead())
                setUnReadCount(getUnReadCount() + 1);
        }
        else
        {
            if (!TextUtils.isEmpty(message.getReceiverAvatar()))
                setAvatar(message.getReceiverAvatar());
            if (!TextUtils.isEmpty(message.getReceiverPushId()))
                setOtherSidePushId(message.getReceiverPushId());
        }
        saveCustomFields(message);
    }

    /** A message arrived while the conversation is open: it joins the shown ones. */
    public void onNewMessage(FieldType message)
    {
        if (message == null)
            return;
        if (findMessage(message.getMsgId()) == null)
            getChatFieldsCache().addLast(message);
        updateConversation(message);
    }

    /** The shown message at the position (oldest first), or null. */
    public FieldType getMessage(int position)
    {
        return getChatFieldsCache().get(position);
    }

    public FieldType getLastMessage()
    {
        MessageList<FieldType> list = getChatFieldsCache();
        return list.size() == 0 ? null : list.get(list.size() - 1);
    }

    public FieldType findMessage(String msgId)
    {
        return msgId == null ? null : getChatFieldsCache().findByMsgId(msgId);
    }

    /**
     * Loads up to count stored messages older than the oldest shown one and puts them before it
     * (all stored ones when newest is true and nothing is shown yet). Returns how many came.
     */
    @SuppressWarnings("unchecked")
    public int loadHistoryByDB(int count, boolean newest)
    {
        ConversationChat chat = getChat();
        if (chat == null || !chat.isDatabaseMode() || count <= 0)
            return 0;
        ArrayList<FieldType> stored = chat.getStore().getMessagesInTable(getMessageTableName());
        if (stored == null || stored.isEmpty())
            return 0;
        FieldType oldest = getMessage(0);
        long before = oldest == null ? Long.MAX_VALUE : oldest.getCreateTime();
        ArrayList<FieldType> older = new ArrayList<>();
        for (FieldType m : stored)
        {
            if (m.getCreateTime() < before && findMessage(m.getMsgId()) == null)
                older.add(m);
        }
        java.util.Collections.sort(older, new java.util.Comparator<FieldType>()
        {
            @Override
            public int compare(FieldType a, FieldType b)
            {
                return Long.compare(a.getCreateTime(), b.getCreateTime());
            }
        });
        int from = Math.max(0, older.size() - count);
        ArrayList<FieldType> page = new ArrayList<>(older.subList(from, older.size()));
        if (!page.isEmpty())
            getChatFieldsCache().prependAll(page);
        return page.size();
    }
}
