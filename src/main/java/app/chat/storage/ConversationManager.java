package app.chat.storage;

import android.content.Context;

import androidx.annotation.NonNull;

import app.chat.dao.ChatSyncDao;
import app.chat.list.BaseConversationComparator;
import app.chat.list.ConversationList;
import app.core.log.Logger2;
import app.util.StringUtils;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the cached conversation list and the store. attachContext must run before any list method,
 * since the list is created there and reset() sets it to null.
 */
public class ConversationManager<FieldType extends EntityBaseMessage,
        ConType extends CIM_Conversation,
        ChatType extends ConversationChat> extends ConversationListConfig<FieldType, ConType, ChatType>
{

//------------开关属性配置------------------

    // 是否是数据库模式
    private boolean databaseMode = true;
    // 是否将不在固定位置范围内的固定会话追加到末尾，反之如果关闭本功能，这些会话无法插入到列表中
    private boolean appendUnpinned = true;
    // 是否展示没有消息的空会话
    private boolean keepEmpty = false;

    // 数据存储者
    private ChatSyncDao<FieldType, ConType> store;

    /**
     * Sum of unread messages over the cached list; only reloadConversations recomputes it.
     */
    private int unreadCount;
    private ConversationList<ConType> conversationList;
    // 消息实体类
    private Class messageClass;
    // 会话实体类
    private Class conversationClass;

    public ConversationManager(String name, String secretKey)
    {
        super(name, secretKey);
    }

    public void addConversation(ConType conversation)
    {
        List<ConType> conversations = this.getConversationList().getItems();

        // 检查会话是否已经保存
        // 如果已经保存，则退出
        for (int i = 0; i < conversations.size(); i++)
        {
            // Duplicates are detected by local conversation id; a new conversation goes to the
            // front of the list.
            if(conversations.get(i).getlConvId().equals(conversation.getlConvId()))
            {
                Logger2.logMessage("这个会话已经有了，不再重复添加");
                return;
            }
        }

        // 在列表中加入新会话
        conversationList.getItems().add(0, conversation);
    }

    /**
     * 判断当前的会话是否应该展示在会话列表里
     */
    public boolean shouldDisplay(ConType conversation)
    {
        // 如果支持空的会话则展示，否则只有最后一条消息ID存在时才展示
        if (isKeepEmpty())
            return true;
        else
            return !StringUtils.isEmptyOrNull(conversation.getLastMessageID());
    }

    /**
     * Null throws; conversations flagged as not deletable are left untouched.
     */
    public void removeConversation(ConType conversation) {
        if(conversation == null)
            throw new MageRuntimeException("无法删除会话，会话对象为空!");

        if(!conversation.isCanDelete())
            return;

        // Only a conversation found in the cached list is removed, and only then is its database
        // row deleted.
        int index = conversationList.indexOfRemoteConvId(conversation.getlConvId());
        if (index != -1)
        {
            // 清除缓存
            conversationList.removeAt(index);
            // 清除数据库
            if (isDatabaseMode())
                this.getStore().deleteConversation(conversation);
        }
    }

    //-----------------------获取会话配置------------------------

    /**
     * 根据会话本地ID值获取该临时缓存中的会话
     */
    public ConType getCachedConversation(@NonNull String convId) {
        // Null or empty ids return null without searching.
        if (StringUtils.isEmptyOrNull(convId)) return null;
        return conversationList.findByLocalConvId(convId);
    }

    /**
     * 根据本地ID值获取存储在本地数据库中的会话
     */
    public ConType getStoredConversation(@NonNull String convId)
    {
        if (StringUtils.isEmptyOrNull(convId))
            return null;

        if (isDatabaseMode())
            return (ConType) getStore().findConversationByConvId(convId);
        else return null;
    }

    /**
     * 获取本地数据库的数据存储者
     */
    public ChatSyncDao<FieldType, ConType> getStore() {
        // Created once with the entity classes set at that moment, so setMessageClass and
        // setConversationClass must come before first use.
        if(store == null)
            // 传入类信息
            store = new ChatSyncDao<FieldType, ConType>((ConversationChat) this, messageClass, conversationClass) {};
        return store;
    }

    public Class getMessageClass()
    {
        return messageClass;
    }

    /**
     * 获取会话列表
     */
    public ConversationList<ConType> getConversationList() {
        return conversationList;
    }

    public Class getConversationClass() {
        return conversationClass;
    }

    /**
     * 获取当前会话列表的所有未读消息数量
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isAppendUnpinned()
    {
        return appendUnpinned;
    }

    /**
     * 判断是否该位置已经有被固定位置的会话了
     */
    public boolean hasFixedPosition(int position)
    {
        // 判断当前的会话列表的固定位置是否有值，如果得到的对象不为空，则有值
        if (isDatabaseMode())
        {
            CIM_Conversation conversation = (CIM_Conversation) getStore().findConversationByPosition(this.getDataKey(), position);

            return conversation != null;
        }
        // 非数据库模式
        else
        {
            // Outside database mode, pinned conversations are still read through the store.
            ArrayList<ConType> pinnedConversations = getStore().getPinnedConversations(this.getDataKey());

            if(pinnedConversations != null && pinnedConversations.size() > 0)
            {
                for(int i = 0; i< pinnedConversations.size(); i++)
                {
                    if(pinnedConversations.get(i).getFixPosition() == position)
                        return true;
                }
            }

            return false;
        }
    }

    /**
     * 返回是否支持空会话
     */
    public boolean isKeepEmpty()
    {
        return keepEmpty;
    }

    public boolean isDatabaseMode() {
        return databaseMode;
    }

    /**
     * 重新从数据库加载会话，并重新计算未读消息数
     */
    public void reloadConversations()
    {
        // 清空所有会话
        conversationList.clear();

        // Outside database mode the list stays empty, so the unread count ends at 0.
        if (this.isDatabaseMode())
        {
            List<ConType> stickyList = this.getStore().getStickyConversations(this.getDataKey());

            // 读取固定位置的会话
            List<ConType> fixedList = this.getStore().getPinnedConversations(this.getDataKey());

            // 读取普通的会话
            List<ConType> commonList = this.getStore().getNormalConversations(this.getDataKey());

            if(stickyList.size() > 0)
                Collections.sort(stickyList, this.getConversationComparator());

            // mergeConversations inserts fixed entries one at a time in list order, so this
            // ordering decides where each one lands when positions shift.
            if(fixedList.size() > 0)
                // 必需对于固定位置的二次排序
                Collections.sort(fixedList, new BaseConversationComparator());

            if(commonList.size() > 0)
                // 对普通列表进行排序
                Collections.sort(commonList, this.getConversationComparator());

            // 根据固定位置和普通位置融合会话列表
            ArrayList<ConType> coverList = this.mergeConversations(stickyList, fixedList, commonList);

            // 加入全部会话
            conversationList.addAll(coverList);
        }

        Logger2.logMessage(conversationList.toString());

        //------------------加载未读消息数------------------
        unreadCount = 0;
        // Each conversation reads its unread messages and its last message from its own message
        // table. Example: 2 and 3 unread give unreadCount 5.
        for (int i = 0; i < conversationList.getItems().size(); i++)
        {
            ConType conversation = (ConType) conversationList.get(i);
            // 在数据库中查询与会话有关的信息
            List<FieldType> unReadMessageList = this.getStore().getUnreadMessages(conversation.getMessageTableName());
            conversationList.get(i).setLastMessage(getStore().findMessageInTable(conversation.getMessageTableName(), conversation.getLastMessageID()));
            conversationList.get(i).setUnReadCount(unReadMessageList.size());
            // 计算未读消息数
            this.unreadCount += unReadMessageList.size();
         }

    }

    public void deleteConversationData(String convId)
    {
        this.getStore().markAllRead(convId);
    }

    public ChatType setAppendUnpinned(boolean appendUnpinned)
    {
        this.appendUnpinned = appendUnpinned;
        return (ChatType) this;
    }

    public ChatType setMessageClass(Class messageClass) {
        this.messageClass = messageClass;
        return (ChatType) this;
    }

    @Override
    public void attachContext(Context context)
    {
        // The base check runs first, so a missing UI class throws before the entity classes are
        // checked.
        super.attachContext(context);

        if (databaseMode && context == null)
            throw new MageRuntimeException("context不能为空!");

        // Both entity classes are required before the list is created; the store captures them on
        // first use.
        if (this.messageClass == null)
            throw new MageRuntimeException("必需设置消息实体类的字节码，你可以创建一个类继承自CIM_ChatFields，范型传子类类型!");

        if (this.conversationClass == null)
            throw new MageRuntimeException("必需设置会话实体类的字节码，你可以创建一个类继承自CIM_Conversation，范型传子类类型!");

        // 初始化聊天中的会话列表
        this.conversationList = new ConversationList<ConType>();
    }

    public ChatType setConversationClass(Class conversationClass) {
        this.conversationClass = conversationClass;
        return (ChatType) this;
    }

    public ChatType setKeepEmpty(boolean keepEmpty){
        this.keepEmpty = keepEmpty;
        return (ChatType) this;
    }

    public ChatType setDatabaseMode(boolean databaseMode) {
        this.databaseMode = databaseMode;
        return (ChatType) this;
    }

//-----------------------聊天管理方法------------------------

    @Override
    public void reset() {
        // 先重置默认的配置
        super.reset();
        // 再重置自己的配置
        conversationList.reset();
        // After reset the list is null, so attachContext must run again before any list operation.
        conversationList = null;
    }

    /**
     * Result order is sticky, then common, with fixed entries inserted at their positions counted
     * from the top. Hidden conversations are dropped, and all three input lists are emptied.
     * Example: sticky [S], common [A,B], fixed X at 1 gives [S,X,A,B]. X at 9 is appended if
     * appendUnpinned is on, otherwise dropped.
     */
    public ArrayList<ConType> mergeConversations(List<ConType> stickyList, List<ConType> fixedList, List<ConType> commonList)
    {
        ArrayList<ConType> mergeList = new ArrayList<ConType>();

        if (stickyList != null && stickyList.size() > 0)
        {
            for(int i=0; i<stickyList.size(); i++)
            {
                CIM_Conversation conversation = stickyList.get(i);
                if(this.shouldDisplay((ConType) conversation))
                    mergeList.add((ConType) conversation);
            }
            stickyList.clear();
        }

        if(commonList != null && commonList.size() > 0)
        {
            for(int i=0; i<commonList.size(); i++)
            {
                CIM_Conversation conversation = commonList.get(i);
                if(this.shouldDisplay((ConType) conversation))
                    mergeList.add((ConType) conversation);
            }
            commonList.clear();
        }

        if (fixedList != null && fixedList.size() > 0) {

            for (int i = 0; i < fixedList.size(); i++) {
                CIM_Conversation conversation = fixedList.get(i);
                if(this.shouldDisplay((ConType) conversation))
                {
                    int fixedPos = conversation.getFixPosition();
                    // 判断会话是否应该插入该位置
                    if (fixedPos >= 0 && fixedPos <= mergeList.size())
                    {
                        mergeList.add(fixedPos, (ConType) conversation);
                    }
                    else if (this.isAppendUnpinned()) {
                        mergeList.add((ConType) conversation);
                    }
                }
            }
            fixedList.clear();
        }

        return mergeList;
    }
    /**
     * Rebuilds the cached list from the store in every mode. Unlike reloadConversations, it does
     * not recompute unread counts or last messages.
     */
    public void refreshConversations() {

        ArrayList<ConType> stickyList = this.getStore().getStickyConversations(this.getDataKey());

        // 读取固定位置的会话
        ArrayList<ConType> fixedList = this.getStore().getPinnedConversations(this.getDataKey());

        // 读取普通的会话
        ArrayList<ConType> commonList = this.getStore().getNormalConversations(this.getDataKey());

        // 不追加且为数据库模式时，补充读取最后一个固定位置之后的会话
        if (!this.isAppendUnpinned() && this.isDatabaseMode()) {

            List<ConType> restList = null;

            // 读取剩下所有的会话
            if (fixedList.size() > 0) {
                // The last pinned entry's position is the cut-off, and -1 is used when nothing is
                // pinned. The extra rows join fixedList, so mergeConversations places them or
                // drops them.
                ConType lastFixedConv = fixedList.get(fixedList.size() - 1);
                restList = this.getStore().getConversationsAfterPosition(this.getDataKey(), lastFixedConv.getFixPosition());
            } else {
                restList = this.getStore().getConversationsAfterPosition(this.getDataKey(), -1);
            }

            // 如果不为空，则加入到列表中
            if (restList != null && restList.size() > 0)
                fixedList.addAll(restList);
        }

        // 根据固定位置和普通位置融合会话列表
        ArrayList<ConType> coverList = this.mergeConversations(stickyList, fixedList, commonList);

        // 附加到当前的会话列表中
        conversationList.getItems().clear();
        // The list object is kept; only its contents are replaced.
        conversationList.getItems().addAll(coverList);
    }
}
