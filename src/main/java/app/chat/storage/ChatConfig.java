/*
 * Holds one chat's settings: its name, data key, chat page class, sort orders and cache and
 * persistence flags. It also derives the table names its data is stored under. Setters return the
 * object cast to ChatType, so calls can be chained on the subclass. The comparators fall back to
 * time comparators when none is set, and attachContext keeps the application context and needs the
 * UI class set first.
 */
package app.chat.storage;

import android.content.Context;

import app.chat.list.ConversationTimeComparator;
import app.chat.list.MessageTimeComparator;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageRuntimeException;

import java.util.Comparator;

public class ChatConfig<FieldType extends EntityBaseMessage, Conv extends CIM_Conversation, ChatType extends ConversationChat>
{

    public static final String DEFAULT_CHAT_NAME = "cim_default_chat";


    /**
     * Null until attachContext, so getContext returns null before then.
     */
    private Context context;
    private Class chatUiClass;
    private Comparator<Conv> conversationComparator;
    private Comparator<FieldType> messageComparator;
    private String name = DEFAULT_CHAT_NAME;    // 聊天的名称
    private String dataKey;
    private boolean skipCache = false;
    private boolean persistent = false;

    public ChatConfig(String name, String dataKey)
    {
        this.dataKey = dataKey;
        this.name = name;
    }

    /**
     * Joins the parts with '_' and, unlike getConversationTableName, does not clean them: name
     * "a", other side "p" and conversation "c" give "a_p_c".
     */
    public String buildTableName(String convId, String otherSidePushID)
    {
        return getName() + "_" + otherSidePushID + "_" + convId;
    }

    public Context getContext() {
        return context;
    }

    public Class getChatUiClass() {
        return chatUiClass;
    }

    public Comparator<Conv> getConversationComparator()
    {
        // Created on first use and then kept, so later calls return the same comparator until a
        // setter replaces it.
        if (conversationComparator == null)
            conversationComparator = new ConversationTimeComparator<Conv>();
        return conversationComparator;
    }

    public String getDataKey()
    {
        return dataKey;
    }

    public Comparator<FieldType> getMessageComparator()
    {
        if(messageComparator == null)
            messageComparator = new MessageTimeComparator<FieldType>();
        return messageComparator;
    }

    /** The order of a conversation's messages (same as getMessageComparator). */
    public Comparator<FieldType> getComparator()
    {
        return getMessageComparator();
    }

    /**
     * The table that holds this chat's conversations: the chat name and its data key, e.g. name "a"
     * and key "k1" give "a_k1_conversations" (characters other than letters, digits and '_' become '_').
     */
    public String getConversationTableName()
    {
        // A null or empty key adds nothing, so name "a" gives "a_conversations".
        String key = dataKey == null || dataKey.isEmpty() ? "" : "_" + dataKey;
        return (getName() + key + "_conversations").replaceAll("[^A-Za-z0-9_]", "_");
    }

    public String getName() {
        return name;
    }

    /**
     * Set the UI class before calling this: without it the method throws, though the context has
     * already been stored.
     */
    public void attachContext(Context context)
    {
        this.context = context.getApplicationContext();
        if (chatUiClass == null)
            throw new MageRuntimeException("请通过setChatUiTemplate()来设置聊天UI模版!");
    }

    public boolean isPersistent() {
        return persistent;
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    /**
     * After reset the UI class must be set again before attachContext, and getMessageComparator
     * builds a new time comparator; the conversation comparator and the other settings are kept.
     */
    public void reset()
    {
        // 清空聊天界面UI
        chatUiClass = null;
        // 清除消息排序比较器
        messageComparator = null;
    }

    /**
     * The unchecked cast assumes the object is a ChatType; the other setters below cast the same
     * way.
     */
    public ChatType setChatUiClass(Class chatUiClass) {
        this.chatUiClass = chatUiClass;
        return (ChatType) this;
    }

    public ChatType setConversationComparator(Comparator<Conv> comparator) {
        this.conversationComparator = comparator;
        return (ChatType) this;
    }

    public ChatType setPersistent(boolean persistent) {
        this.persistent = persistent;
        return (ChatType) this;
    }

    public ChatType setDataKey(String dataKey) {
        this.dataKey = dataKey;
        return (ChatType) this;
    }

    public ChatType setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
        return (ChatType) this;
    }
}
