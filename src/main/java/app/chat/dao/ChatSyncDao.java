/*
 * Wraps one conversation DAO and one message DAO over the same database and sends each chat
 * storage call to the right table. Conversations live in the table named by the ConversationChat
 * passed in, while each conversation's messages sit in a table of their own, so most calls first
 * switch a DAO to a table and then query it. Every public method is synchronized on this object,
 * which keeps each switch-then-query pair together for callers that go through here. Methods that
 * do not switch act on whichever message table the last call selected, so the order of calls
 * matters.
 */
package app.chat.dao;

import syvelio.chat.bean.fields.EntityBaseConversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import app.chat.registry.ChatDaoConfig;
import app.chat.storage.ConversationChat;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dao 同步器
 * <p>
 * 统一管理消息和会话的 Dao
 */
public class ChatSyncDao<FieldType extends EntityBaseMessage, Conv extends EntityBaseConversation> {
    private String TAG = "DaoSync";

    /**
     * Supplies the conversation table name; conversation methods re-read it on every call instead
     * of relying on the table chosen in the constructor.
     */
    public ConversationChat database;
    /**
     * Public and shared by every message method, so its current table changes from call to call;
     * code that uses this field directly does not hold this object's lock while it switches
     * tables.
     */
    public MessageDao<FieldType> messageDao;
    public ConversationDao<Conv> conversationDao;

    public ChatSyncDao(ConversationChat db, Class<FieldType> clazz, Class<Conv> convClazz) {
        database = db;
        // Both DAOs open the database named by ChatDaoConfig.getInstance(); the message DAO is not
        // switched here, so initMessageTable or a method that switches must run before one that
        // does not.
        messageDao = new MessageDao<>(ChatDaoConfig.getInstance().getDbName(), clazz);
        conversationDao = new ConversationDao<>(ChatDaoConfig.getInstance().getDbName(), convClazz);
        conversationDao.switchTable(db.getConversationTableName());
    }

    /**
     * 解决会话列表里的会话的消息ID，与消息ID不同的问题
     */
    private synchronized ArrayList<Conv> resolveLastMessageIds(ArrayList<Conv> conversations) {
        // Updates the given conversations in place and returns the same list. The lookup runs in
        // each conversation's own message table. A conversation whose message is not
        // found keeps its ID.
        if (conversations.size() > 0) {
            for (int i = 0; i < conversations.size(); i++) {
                Conv conversation = conversations.get(i);
                // Conversations with no last message ID are skipped without a lookup.
                if (!StringUtils.isEmptyOrNull(conversation.getLastMessageID())) {
                    // findMessageByIds switches the shared message DAO to each conversation's
                    // table, so after this loop the current message table is the one of the last
                    // conversation looked up.
                    FieldType lastMessage = findMessageByIds(conversation.getMessageTableName(), conversation.getLastMessageID());
                    if (lastMessage != null) {
                        // 用查到的消息的msgId覆盖会话里记录的最后一条消息ID
                        conversation.setLastMessageID(lastMessage.getMsgId());
                    }
                }
            }
        }

        return conversations;
    }

    /**
     * 从表里面查询出指定会话的所有消息
     */
    private synchronized ArrayList<FieldType> findMessagesByConvId(String convId) {
        // Does not switch tables; filters the currently selected message table by its lConvId
        // column.
        return messageDao.getMessagesByConvId(convId);
    }

    /**
     * 从表里查询消息
     */
    private synchronized FieldType findMessageByMsgId(String msgId) {
        // Does not switch tables; callers select the table first, as findMessageByIds does.
        return messageDao.findByMsgId(msgId);
    }

    /**
     * 置顶的会话列表
     */
    public synchronized ArrayList<Conv> getStickyConversations(String loginPushId) {
        // Re-selects the conversation table because initConversationTable may have pointed the DAO
        // at another table.
        conversationDao.switchTable(database.getConversationTableName());
        return conversationDao.getStickyConversations(loginPushId);
    }

    /**
     * 保存聊天会话信息
     */
    public synchronized void saveConversation(Conv conversation) {
        conversationDao.switchTable(database.getConversationTableName());
        conversationDao.saveOrUpdate(conversation);
    }

    /**
     * 保存消息
     */
    public synchronized void saveMessage(FieldType message) {
        // The message's lConvId is used as the table name, so the message lands in its
        // conversation's table.
        messageDao.switchTable(message.getlConvId());
        messageDao.saveMessage(message);
    }

    /**
     * 保存消息
     */
    public synchronized void saveMessageInTable(String tableName, FieldType message) {
        messageDao.switchTable(tableName);
        messageDao.saveMessage(message);
    }

    /**
     * 更新指定消息的modTime
     */
    public synchronized void updateModTime(String tableName, String msgID, long time) {
        // MessageDao.updateModTime switches to tableName itself and sets modTime on every row
        // whose msgId matches.
        messageDao.updateModTime(tableName, msgID, time);
    }

    /**
     * 表中收到的消息，全部已读
     */
    public synchronized void markAllRead(String loginPushId) {
        // The login push ID is passed on as the table name that MessageDao switches to; there
        // every row with isReceived true gets hasRead true.
        messageDao.markAllRead(loginPushId);
    }

    /**
     * 表中发出的消息，全部标记为对方已读
     */
    public synchronized void markAllReceiverRead(String loginPushId) {
        // Same table use as markAllRead; rows with isReceived false get hasReceiverRead true.
        messageDao.markAllReceiverRead(loginPushId);
    }

    public synchronized void initConversationTable(String tableName) {
        conversationDao.switchTable(tableName);
    }

    /**
     * Later message calls that do not switch, such as deleteMessage and getMessagesBefore, act on
     * this table.
     */
    public synchronized void initMessageTable(String tableName) {
        messageDao.switchTable(tableName);
    }

    /**
     * 根据登录推送 ID 删除这个用户的所有聊天
     */
    public synchronized void deleteByLoginPushId(String loginPushId) {
        conversationDao.switchTable(database.getConversationTableName());
        conversationDao.deleteByLoginPushId(loginPushId);
    }

    /**
     * 删除指定表中的所有消息
     */
    public synchronized void deleteMessagesByLoginPushId(String loginPushId) {
        // deleteAll switches to the table named by this ID and removes every row that has a
        // non-null msgId.
        messageDao.deleteAll(loginPushId);
    }

    /**
     * 删除指定的会话
     */
    public synchronized void deleteConversation(Conv conversation) {
        conversationDao.switchTable(database.getConversationTableName());
        conversationDao.deleteConversation(conversation);
    }

    /**
     * 删除指定的会话和消息
     */
    public synchronized void deleteConversationAndMessages(String lConvId) {
        conversationDao.switchTable(database.getConversationTableName());
        // The conversation rows and the messages are deleted in two separate calls, and each DAO
        // prints and swallows its own SQLException, so one step can succeed while the other fails.
        conversationDao.deleteByLocalConvId(lConvId);

        messageDao.switchTable(lConvId);
        messageDao.deleteAll(lConvId);
    }

    /**
     * 根据 对方的 ID 删除这个用户的所有聊天
     */
    public synchronized void deleteByOtherSidePushId(String otherSidePushId) {
        conversationDao.switchTable(database.getConversationTableName());
        conversationDao.deleteByOtherSidePushId(otherSidePushId);
    }

    /**
     * 根据 通过服务器的会话 ID，删除会话和聊天消息
     */
    public synchronized void deleteByRemoteConvId(String rConvId) {
        conversationDao.switchTable(database.getConversationTableName());
        // Holds the deleted rows, or null when the query or delete threw, in which case no message
        // table is touched.
        List<Conv> deleteFromCIMDao = conversationDao.deleteByRemoteConvId(rConvId);
        if (deleteFromCIMDao != null) {
            for (int i = 0; i < deleteFromCIMDao.size(); i++) {
                // Each deleted conversation's lConvId names its message table, which is then
                // emptied; two matching conversations mean two tables cleared.
                messageDao.switchTable(deleteFromCIMDao.get(i).getlConvId());
                messageDao.deleteAll(deleteFromCIMDao.get(i).getlConvId());
            }
        }
    }

    /**
     * 删除指定的消息
     */
    public synchronized void deleteMessage(FieldType message) {
        // Does not switch; deletes from whichever message table was selected last.
        messageDao.deleteMessage(message);
    }

    /**
     * 根据当前登录用户的推送ID和要查找的位置，返回该用户的某个位置的会话
     *
     * @param loginPushId 当前登录用户的推送ID
     * @param position    要查找的位置
     * @return 会话
     */
    public synchronized Conv findConversationByPosition(String loginPushId, int position) {
        conversationDao.switchTable(database.getConversationTableName());
        // Returns the first conversation of this login whose fixPosition equals position, or null
        // when there is none.
        return conversationDao.findByLoginPushIdAndPosition(loginPushId, position);
    }

    /**
     * 从database中，加载所有会话
     */
    public synchronized ArrayList<Conv> getAllConversations() {
        conversationDao.switchTable(database.getConversationTableName());
        // Not filtered by login, so the conversations of every account in the table come back,
        // newest time first.
        return conversationDao.getAllConversations();
    }

    /**
     * 取到所有会话的消息
     * <p>
     * Database => MEMORY
     */
    public synchronized ArrayList<FieldType> getAllMessages() {
        ArrayList<FieldType> ret = new ArrayList<>();
        // Each conversation's getMessageTableName picks its table; the result is grouped by
        // conversation in their time-descending order, each group oldest createTime first, and the
        // message DAO is left on the last table.
        List<Conv> conversations = getAllConversations();

        for (int i = 0; i < conversations.size(); i++) {
            messageDao.switchTable(conversations.get(i).getMessageTableName());
            ret.addAll(messageDao.getAllMessages());
        }

        return ret;
    }

    /**
     * 取到当前表中的所有消息
     *
     * @param tableName 表名
     * @return 返回消息列表
     */
    public synchronized ArrayList<FieldType> getMessagesInTable(String tableName) {
        messageDao.switchTable(tableName);
        return messageDao.getAllMessages();
    }

    /**
     * 取到指定的表中，所有未读的消息
     *
     * @param tableName 表名字
     * @return 未读的消息
     */
    public synchronized ArrayList<FieldType> getUnreadMessages(String tableName) {
        messageDao.switchTable(tableName);
        // Received messages not yet read, in whatever order the database returns them.
        return messageDao.getUnreadReceivedMessages();
    }

    /**
     * 加载普通的会话信息
     * <p>
     * Database => MEMORY
     */
    public synchronized ArrayList<Conv> getNormalConversations(String loginPushId) {
        conversationDao.switchTable(database.getConversationTableName());
        // Only conversations that are neither sticky nor given a fixed slot (fixPosition -1) and
        // that have a server conversation ID.
        return conversationDao.getNormalConversations(loginPushId);
    }

    /**
     * 根据本地会话ID，查找会话
     */
    public synchronized Conv findConversationByConvId(String convId) {
        conversationDao.switchTable(database.getConversationTableName());
        return conversationDao.findByLocalConvId(convId);
    }

    /**
     * 分页查询会话
     */
    public synchronized ArrayList<Conv> getConversationsPage(String loginPushId, long offset, long limit) {
        conversationDao.switchTable(database.getConversationTableName());
        // Sticky conversations are excluded but slotted ones are not; offset 20 with limit 10
        // yields the 21st to 30th by time, newest first.
        return resolveLastMessageIds(conversationDao.queryPage(loginPushId, offset, limit));
    }

    /**
     * 查询所有固定了位置的会话
     */
    public synchronized ArrayList<Conv> getPinnedConversations(String loginPushId) {
        conversationDao.switchTable(database.getConversationTableName());
        // Passing -1 returns every conversation whose fixPosition is above -1, that is the ones
        // given a fixed slot, in ascending slot order.
        return conversationDao.queryAfterPosition(loginPushId, -1);
    }

    /**
     * 根据当前登录用户的推送ID和固定位置，返回该位置之后的所有会话
     *
     * @param loginPushId 当前登录用户的推送ID
     * @param position    位置
     * @return 该位置之后的所有会话
     */
    public synchronized ArrayList<Conv> getConversationsAfterPosition(String loginPushId, int position) {
        conversationDao.switchTable(database.getConversationTableName());
        return conversationDao.queryAfterPosition(loginPushId, position);
    }

    /**
     * 取在该消息之后的消息
     */
    public synchronized ArrayList<FieldType> getMessagesAfter(String tableName, String lastMsgId) {
        // The table name goes in as the first argument, which MessageDao switches to; with no
        // limit given, MessageDao uses Long.MAX_VALUE.
        return messageDao.getMessagesAfter(tableName, lastMsgId);
    }

    /**
     * The message of the id and up to limit - 1 messages after it; empty when the table does not
     * hold that message (the flowers chat checks its first cached message so).
     */
    public synchronized ArrayList<FieldType> queryMessages(String tableName, String msgId, long limit) {
        ArrayList<FieldType> out = new ArrayList<>();
        // Switches to tableName; a missing message yields an empty list even when limit is
        // positive.
        FieldType first = findMessageByIds(tableName, msgId);
        if (first == null || limit <= 0)
            return out;
        out.add(first);
        // Example: limit 3 gives the message plus at most 2 with a later createTime, limit 1 gives
        // only the message, and limit 0 or less gives nothing.
        if (limit > 1) {
            ArrayList<FieldType> after = getMessagesAfterLimited(tableName, msgId, limit - 1);
            if (after != null)
                out.addAll(after);
        }
        return out;
    }

    /**
     * 从最后一条消息开始，取之后的消息，但是数量受指定的数量限制
     */
    public synchronized ArrayList<FieldType> getMessagesAfterLimited(String tableName, String lastMsgId, long limit) {
        // Looks msgId up again for its createTime; the list is empty when that message is not in
        // the table, and no row order is requested.
        return messageDao.queryMessagesAfter(tableName, lastMsgId, limit);
    }

    /**
     * 从会话列表里，拿到最新的一条会话
     */
    public synchronized Conv getLatestConversation() {
        conversationDao.switchTable(database.getConversationTableName());
        // Newest conversation by time across all logins, or null.
        return conversationDao.getLatestConversation();
    }

    /**
     * 根据表名和消息的 ID，找到指定的消息
     *
     * @param tableName 表名
     * @param msgID     消息ID
     * @return 聊天消息
     */
    public synchronized FieldType findMessageByIds(String tableName, String msgID) {
        messageDao.switchTable(tableName);
        // Leaves the message DAO on tableName for later calls.
        return findMessageByMsgId(msgID);
    }

    /**
     * 根据表名和消息的 ID，找到指定的消息
     *
     * @param tableName 表名
     * @param msgId     消息ID
     * @return 聊天消息
     */
    public synchronized FieldType findMessageInTable(String tableName, String msgId) {
        messageDao.switchTable(tableName);
        return messageDao.findByMsgId(msgId);
    }

    /**
     * 取到某一条消息前面的消息
     */
    @Deprecated
    public synchronized ArrayList<FieldType> getMessagesBefore(String conversationId, FieldType beforeMessageItem, long maxCount) {
        // Does not switch tables: queries the current message table, filtered by conversationId
        // only when beforeMessageItem is non-null.
        return messageDao.queryMessagesBefore(conversationId, beforeMessageItem, maxCount);
    }

    /**
     * 取得指定消息之前的消息
     *
     * @param tableName 表名
     * @param msgItem   指定的消息
     * @param maxCount  返回数量限制
     */
    public synchronized ArrayList<FieldType> getMessagesBeforeInTable(String tableName, FieldType msgItem, long maxCount) {
        // 选择表名
        messageDao.switchTable(tableName);

        // tableName also serves as the lConvId filter, so only rows whose lConvId equals the table
        // name match; a null msgItem returns the newest maxCount rows of the table unfiltered.
        return messageDao.queryMessagesBefore(tableName, msgItem, maxCount);
    }


    /** The message of this id in this conversation's table (see findMessageInTable). */
    public synchronized FieldType findMessage(String tableName, String msgId) {
        return findMessageInTable(tableName, msgId);
    }

    /** The message of this id in this table (the conversation list's name for findMessage). */
    public synchronized FieldType queryMessage(String tableName, String msgId) {
        return findMessageInTable(tableName, msgId);
    }

    /** Deletes the conversations of this server conversation id with their messages (see deleteByRemoteConvId). */
    public synchronized void deleteConversation(String rConvId) {
        // This String overload takes a server conversation ID and removes every matching
        // conversation with its messages, unlike deleteConversation(Conv), which removes that one
        // row only.
        deleteByRemoteConvId(rConvId);
    }
}
