package syvelio.chat.bean.conversation;

import android.app.Activity;
import android.text.TextUtils;

import syvelio.chat.bean.fields.EntityBaseConversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.callback.MessageListCallback;
import app.chat.task.RefreshTask;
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
        extends EntityBaseConversation<FieldType> implements Conversation
{
    // Messages shown by the open chat page; not stored.
    private transient MessageList<FieldType> chatFieldsCache;

    // The chat page showing this conversation; not stored.
    private transient Activity chatTemplate;

    // The last stored message as read from the database for the conversation list; not stored.
    private transient FieldType lastMessage;

    public CIM_Conversation()
    {
        super();
    }

    public String getConversationId()
    {
        return getlConvId();
    }

    /** The server's id of the conversation (see Conversation). */
    @Override
    public String getConvId()
    {
        return getrConvId();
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

    /** The chat page now showing this conversation. */
    public void bindChatTemplate(Activity chatTemplate)
    {
        setChatTemplate(chatTemplate);
    }

    /** When the draft was written (the conversation list sorts by it). */
    public void setDraftCreateTime(long draftCreateTime)
    {
        setDraftSaveTime(draftCreateTime);
    }

    /**
     * A message sent or received on the open chat page (already stored): it joins the shown ones
     * and the conversation takes over what it tells, then is stored itself.
     */
    public void addMessage(FieldType message)
    {
        if (message == null)
            return;
        onNewMessage(message);
        save();
    }

    /**
     * Messages (already stored, oldest first) put into the shown ones at addPos, e.g. 0 for a page
     * of history; those already shown are left out. The newest shown message then sets the
     * conversation's last message.
     */
    public void addMessageList(int addPos, ArrayList<FieldType> messages)
    {
        if (messages == null || messages.isEmpty())
            return;
        MessageList<FieldType> cache = getChatFieldsCache();
        int pos = Math.max(0, Math.min(addPos, cache.size()));
        for (FieldType m : messages)
        {
            if (m != null && findMessage(m.getMsgId()) == null)
                cache.getItems().add(pos++, m);
        }
        FieldType last = getLastMessage();
        if (last != null && !TextUtils.equals(last.getMsgId(), getLastMessageID()))
        {
            updateConversation(last);
            save();
        }
    }

    /**
     * Removes a message from the shown ones and from the store. When it was the last message, the
     * one before it (if any) becomes the conversation's last message.
     */
    @SuppressWarnings("unchecked")
    public void removeMessage(FieldType message)
    {
        if (message == null)
            return;
        MessageList<FieldType> cache = getChatFieldsCache();
        int index = cache.indexOfMsgId(message.getMsgId());
        if (index != MessageList.NO_INDEX)
            cache.getItems().remove(index);
        else
            cache.getItems().remove(message);
        ConversationChat chat = getChat();
        if (chat != null && chat.isDatabaseMode())
            chat.getStore().deleteMessage(message);
        if (TextUtils.equals(message.getMsgId(), getLastMessageID()))
            takeLastMessage(getLastMessage());
    }

    /** Removes the shown message at the position (oldest first). */
    public void removeMessage(int position)
    {
        removeMessage(getMessage(position));
    }

    /** Removes all messages of the conversation, shown and stored; the conversation stays. */
    @SuppressWarnings("unchecked")
    public void removeAllMessages()
    {
        ConversationChat chat = getChat();
        if (chat != null && chat.isDatabaseMode())
        {
            for (Object m : new ArrayList<Object>(getChatFieldsCache().getItems()))
                chat.getStore().deleteMessage((EntityBaseMessage) m);
            chat.getStore().messageDao.deleteAll(getMessageTableName());
        }
        getChatFieldsCache().clear();
        takeLastMessage(null);
    }

    // The conversation's last message becomes this one (none: no text, no last message id).
    private void takeLastMessage(FieldType last)
    {
        lastMessage = null;
        if (last != null)
        {
            setLastMessageID(last.getMsgId());
            setTextContent(last.getTxtCont());
            setTextDisguiseContent(last.getTxtDisguiseCont());
        }
        else
        {
            setLastMessageID(null);
            setTextContent("");
            setTextDisguiseContent("");
        }
    }

    /** A shown message changed (status, attachment): the chat page redraws its row. */
    public void notifyMessageChange(String msgId)
    {
        int index = getChatFieldsCache().indexOfMsgId(msgId);
        if (index == MessageList.NO_INDEX)
            return;
        if (chatTemplate instanceof MessageListCallback)
        {
            RecyclerView list = ((MessageListCallback) chatTemplate).getRecyclerView();
            if (list != null && list.getAdapter() != null)
                list.getAdapter().notifyItemChanged(index);
        }
    }

    /**
     * Takes over what the message tells: its id and time as the last message, its text as the
     * preview, the server's conversation id, the other side's avatar and name, and one more unread for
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
        if (!TextUtils.isEmpty(message.getrConvId()))
            setrConvId(message.getrConvId());
        if (message.isReceived())
        {
            if (!TextUtils.isEmpty(message.getSenderAvatar()))
                setAvatar(message.getSenderAvatar());
            if (!TextUtils.isEmpty(message.getSenderNickname()))
                setNickName(message.getSenderNickname());
            if (!TextUtils.isEmpty(message.getSenderPushId()))
                setOtherSidePushId(message.getSenderPushId());
            if (!message.isHasRead())
                setUnReadCount(getUnReadCount() + 1);
        }
        else
        {
            if (!TextUtils.isEmpty(message.getReceiverAvatar()))
                setAvatar(message.getReceiverAvatar());
            if (!TextUtils.isEmpty(message.getReceiverNickname()))
                setNickName(message.getReceiverNickname());
            if (!TextUtils.isEmpty(message.getReceiverPushId()))
                setOtherSidePushId(message.getReceiverPushId());
        }
        saveCustomFields(message);
    }

    /** A message arrived while the conversation is open: it joins the shown ones, and the chat page shows its row. */
    public void onNewMessage(FieldType message)
    {
        if (message == null)
            return;
        if (findMessage(message.getMsgId()) == null)
        {
            getChatFieldsCache().addLast(message);
            if (chatTemplate instanceof MessageListCallback)
            {
                RecyclerView list = ((MessageListCallback) chatTemplate).getRecyclerView();
                if (list != null && list.getAdapter() != null)
                    list.getAdapter().notifyItemInserted(getChatFieldsCache().getList().indexOf(message));
            }
        }
        updateConversation(message);
        // the page showing the conversation redraws its list down to the new message
        if (chatTemplate instanceof MessageListCallback)
            ((MessageListCallback) chatTemplate).addTask(new RefreshTask((MessageListCallback) chatTemplate));
    }

    /** The shown message at the position (oldest first), or null. */
    public FieldType getMessage(int position)
    {
        return getChatFieldsCache().get(position);
    }

    public FieldType getLastMessage()
    {
        MessageList<FieldType> list = getChatFieldsCache();
        return list.size() == 0 ? lastMessage : list.get(list.size() - 1);
    }

    /** The last stored message, for a conversation whose messages are not loaded (the list page). */
    public void setLastMessage(FieldType lastMessage)
    {
        this.lastMessage = lastMessage;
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
