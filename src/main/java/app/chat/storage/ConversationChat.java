package app.chat.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import chat.bean.UserInfo;
import chat.bean.header.MessageHeader;
import chat.conversation.ConversationIds;
import chat.kit.ChatKit;
import app.core.log.Logger2;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageRuntimeException;

import java.util.Map;

/**
 * Maps incoming and outgoing messages onto conversations and stores both in the chat's store.
 */
public class ConversationChat<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends ConversationManager<FieldType, ConType, ConversationChat>
{


    public ConversationChat(String name, String secretKey)
    {
        super(name, secretKey);
    }

    /**
     * Builds an unsaved conversation for a message that has none yet. Returns null when the
     * conversation class cannot be instantiated, which needs an accessible no-arg constructor.
     */
    private ConType createConversation(FieldType message)
    {
        Logger2.log("chat","构造新会话--");

        CIM_Conversation conversation;

        // 当前的消息是别人发来的消息
        try
        {
            conversation = (CIM_Conversation) getConversationClass().newInstance();

            // Received messages are keyed by sender and sent messages by receiver, so both
            // directions of one dialogue share a conversation id.
            if (message.isReceived())
                conversation.setlConvId
                        (ConversationIds.build
                                (
                                        getName(),
                                        message.getPlatform(),
                                        message.getSenderPushId()
                                )
                        );
            else
                //当前的消息是我自己发送的消息
                conversation.setlConvId
                        (ConversationIds.build
                                (
                                        getName(),
                                        message.getPlatform(),
                                        message.getReceiverPushId()
                                )
                        );

            conversation.setCreateTime(System.currentTimeMillis());
            conversation.setCanDelete(true);
            conversation.setChatName(this.getName());
            // The logged-in user's key, by which the store lists this user's conversations.
            conversation.setLoginPushId(this.getDataKey());
            // A last message id makes shouldDisplay show this conversation even when keepEmpty is
            // off.
            conversation.setLastMessageID(message.getMsgId());

            return (ConType) conversation;
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void attachContext(Context context)
    {
        super.attachContext(context);
    }

    @Override
    public void reset() {
        super.reset();
    }

    //-----------------------聊天管理方法------------------------

    public ConType findConversation(String convId) {
        CIM_Conversation conversation = null;
        Logger2.log("chat","检查会话状态--" + convId);
        // Database mode queries the store; otherwise the in-memory list is searched. That list
        // only exists after attachContext, and a missing list gives null.
        if (isDatabaseMode())
        {
            // 在本地数据库查预获取到的会话
            Logger2.log("chat","检查会话状态--数据库中查询会话");
            // Runs before every database lookup so the conversation table for this chat name is
            // set up first.
            getStore().initConversationTable(getName());
            conversation = getStore().findConversationByConvId(convId);
            if (null != conversation){
                Logger2.log("chat","数据库中查询会话--存在");
            }
        } else {
            // 在已获取到的缓存集合中查预获取到的会话
            Logger2.log("chat","检查会话状态--缓存中查询会话");
            if (null != getConversationList())
                conversation = getConversationList().findByLocalConvId(convId);
        }

        return (ConType) conversation;
    }

    /**
     * The names the flowers pages (FlowerChatActivity, FSSystemNoticeActivity) call these by:
     * getConversation = findConversation, getMessageDao = getDatabase, clearUnread =
     * markConversationRead, notifyConversationUpdated = broadcastConversationUpdate.
     */
    public ConType getConversation(String convId) {
        return findConversation(convId);
    }

    public app.chat.dao.ChatSyncDao<FieldType, ConType> getMessageDao() {
        return getDatabase();
    }

    public void clearUnread(String lConvId) {
        markConversationRead(lConvId);
    }

    public void notifyConversationUpdated(ConType conversation) {
        broadcastConversationUpdate(conversation);
    }

    /** Stores one message in its conversation's table (the message carries its local conversation id). */
    public void saveMessage(EntityBaseMessage message) {
        if (message != null)
            getStore().saveMessage((FieldType) message);
    }

    /** Whether an open chat page shows the conversation (it is among the chat's open headers). */
    public boolean isConversationActive(ConType conversation) {
        return containsConversation(conversation);
    }

    /** The chat's store (conversations and messages in the database). */
    public app.chat.dao.ChatSyncDao<FieldType, ConType> getDatabase() {
        return getStore();
    }

    /** Whether a conversation's unsent draft is shown in the list in place of its last message. */
    public boolean isDraftEnabled() {
        return draftEnabled;
    }

    public ConversationChat setDraftEnabled(boolean draftEnabled) {
        this.draftEnabled = draftEnabled;
        return this;
    }

    private boolean draftEnabled = true;

    /**
     * Marks the conversation (local id) read: its received messages are stored as read and its
     * unread count becomes 0.
     */
    public void markConversationRead(String lConvId) {
        // The listed bean first, so the row showing it sees the new count.
        ConType conversation = getConversationList() == null ? null
                : (ConType) getConversationList().findByLocalConvId(lConvId);
        if (conversation == null)
            conversation = findConversation(lConvId);
        if (conversation == null)
            return;
        if (isDatabaseMode())
            getStore().markAllRead(conversation.getMessageTableName());
        conversation.setUnReadCount(0);
        saveConversation(conversation);
    }

    /** Same as markConversationRead. */
    public void markRead(String lConvId) {
        markConversationRead(lConvId);
    }

    /** Same as markConversationRead (the flowers chat's name). */
    public void markAsRead(String lConvId) {
        markConversationRead(lConvId);
    }

    /**
     * Database mode asks the store for the latest conversation; otherwise the top of the in-memory
     * list is used, which needs attachContext to have run.
     */
    public ConType getFirstConversation() {
        if(isDatabaseMode())
            return (ConType) getStore().getLatestConversation();
        else
            return getConversationList().getTop();
    }

    /**
     * 接收到新消息, 必要时新增一个会话并保存数据到数据库
     */
    public void onNewMessage(FieldType message)
    {

        String convId;

        // Must follow the same id rule as createConversation, or the message would be filed under
        // a different conversation than the one just created.
        if (message.isReceived())
            convId = ConversationIds.build
                    (
                            getName(),
                            message.getPlatform(),
                            message.getSenderPushId()
                    );
        else
            convId = ConversationIds.build
                    (
                            getName(),
                            message.getPlatform(),
                            message.getReceiverPushId()
                    );
        // the message is stored in its conversation's table (named by the local conversation id)
        message.setlConvId(convId);


        CIM_Conversation conversation = findConversation(convId);

        // 创建新会话
        if (conversation == null)
            conversation = createConversation(message);

        // If the conversation cannot be created, the message itself is not saved either.
        if (conversation != null)
        {
            // 更新会话用户头像昵称，消息等信息
            conversation.updateConversation(message);
            // 将会话存储到数据库
            Logger2.log("chat","收到新消息--保存会话");
            // The conversation is saved before the message, whether it is new or already existed.
            conversation.save();
        }else {
            Logger2.log("chat","收到新消息--上面报错了");
            return;
        }

        //判断消息在数据库里面是否存在
        FieldType m = (FieldType) getStore().findMessageByIds(convId, message.getMsgId());
        // A message id already stored in this conversation is updated in place rather than
        // inserted a second time.
        if (m != null)
        {
            // 信息已存在更新数据库
            m.updateMessage(message);
            Logger2.log("chat","收到新消息--更新消息保存消息");
            m.save();
        }
        else
        {
            // 信息不存在，保存到数据库
            Logger2.log("chat","收到新消息--新消息保存消息");
            message.save();
        }
    }

    /**
     * 初始化聊天
     */
    public void startChat(Activity activity, UserInfo userMe, UserInfo userOther) throws InstantiationException, IllegalAccessException
    {
        startChatWithExtras(activity, userMe, userOther, null);
    }

    /**
     * 开始聊天
     */
    public void startChatWithExtras(Activity activity, UserInfo userMe, UserInfo userOther, Map<String, String> extras) throws InstantiationException, IllegalAccessException
    {
        // The id depends only on the other user's platform and uid; userMe is stored on the
        // conversation but is not part of the id.
        String convId = ConversationIds.build
                (
                        getName(),
                        userOther.getPlatform(),
                        userOther.getUid()
                );

        // 查找这个会话对象
        CIM_Conversation conversation  = findConversation(convId);

        // 如果conversation == null，说明这个会话对象，并没有创建过，需要现在创建
        if(null == conversation)
        {
            // 初始化新会话
            conversation = (CIM_Conversation) getConversationClass().newInstance();


            // No last message id is set here, so with keepEmpty off this conversation is left out
            // when mergeConversations rebuilds the list, until a message arrives.
            conversation.setlConvId(convId);
            conversation.setLoginPushId(userMe.getUid());
            conversation.setOtherSidePushId(userOther.getUid());
            conversation.setCreateTime(System.currentTimeMillis());
            conversation.setPlatform(userOther.getPlatform());
            conversation.setAvatar(userOther.getAvatar());
            conversation.setNickName(userOther.getNickname());
            conversation.setChatName(this.getName());
            // 会话存入数据库
            conversation.save();
        }

        // 添加新会话到 conversation list
        addConversation((ConType) conversation);

        // 开始会话
        Intent intent = new Intent();
        intent.putExtra(ChatKit.EXTRA_CONVERSATION_ID, conversation.getlConvId());
        intent.putExtra(ChatKit.EXTRA_CHAT_CATEGORY, getName());
        // Extras are added after the two fixed keys, so an extra named conversationId or
        // chat_category replaces them.
        if (null != extras)
            for(String key : extras.keySet())
                intent.putExtra(key, extras.get(key));
        // Needs a chat UI class; reset() clears it.
        intent.setClass(activity, getChatUiClass());
        activity.startActivity(intent);

        MessageHeader header = new MessageHeader();
        header.setTitle(this.getName())
                .setSubtitle(conversation.getlConvId())
                .setFooter(conversation.getMessageTableName());

        this.addItem(header);
    }

    //--------------广播相关-------------

    /**
     * 给自身发送广播
     */
    public void broadcastConversationUpdate(ConType conversation) {
        // Null is ignored. A conversation with no chat, or one belonging to another chat name,
        // throws instead of broadcasting.
        if(conversation == null)
            return;

        ChatConfig chat = conversation.getChat();

        if(chat == null) {
            throw new MageRuntimeException("会话刷新广播发送失败! 找不到conversation对应的Chat对象 ！");
        }

        if (!this.getName().equals(chat.getName())) {
            throw new MageRuntimeException("会话刷新广播发送失败，conversation和CIM_Chat不属于同一种聊天!");
        }

        // 发送广播，通知一下自己
        Intent intent = new Intent(ChatKit.ACTION_CONVERSATION_UPDATE);
        intent.putExtra(ChatKit.EXTRA_CONVERSATION_ID, conversation.getlConvId());
        intent.putExtra(ChatKit.EXTRA_CHAT_CATEGORY, this.getName());
        // Uses the context stored by attachContext.
        getContext().sendBroadcast(intent);
    }


    //--------------the chat pages' names------------------

    // Whether a chat page opened with an unknown conversation id creates that conversation.
    private boolean autoCreateConversation;

    public boolean isAutoCreateConversation()
    {
        return autoCreateConversation;
    }

    public ConversationChat setAutoCreateConversation(boolean autoCreateConversation)
    {
        this.autoCreateConversation = autoCreateConversation;
        return this;
    }

    /**
     * The conversation of this id, or a new one of this chat (stored at once when the chat keeps
     * its data in the database); null when the conversation class cannot be instantiated.
     */
    @SuppressWarnings("unchecked")
    public ConType getOrCreateConversation(String convId)
    {
        ConType conversation = findConversation(convId);
        if (conversation != null || convId == null)
            return conversation;
        try
        {
            CIM_Conversation created = (CIM_Conversation) getConversationClass().newInstance();
            created.setlConvId(convId);
            created.setCreateTime(System.currentTimeMillis());
            created.setCanDelete(true);
            created.setChatName(this.getName());
            saveConversation((ConType) created);
            return (ConType) created;
        }
        catch (IllegalAccessException | InstantiationException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /** Whether a conversation without messages is kept (see isKeepEmpty). */
    public boolean isSaveEmptyConversation()
    {
        return isKeepEmpty();
    }

    /** Stores the conversation (database mode) and puts it into the cached list. */
    public void saveConversation(ConType conversation)
    {
        if (conversation == null)
            return;
        if (isDatabaseMode())
            getStore().saveConversation(conversation);
        if (getConversationList() != null)
            addConversation(conversation);
    }

    /** Whether older messages can be loaded from the database (database mode). */
    public boolean canLoadHistoryFromDB()
    {
        return isDatabaseMode();
    }

    /**
     * Where an expression picture from the app's assets (file:///android_asset/...) is copied to
     * be sent: a file of the same name in this chat's expression cache folder; null for an empty
     * path or before attachContext.
     */
    public String getExpressionCachePath(String assetPath)
    {
        if (assetPath == null || assetPath.length() == 0 || getContext() == null)
            return null;
        String name = assetPath.substring(assetPath.lastIndexOf('/') + 1);
        java.io.File dir = new java.io.File(getContext().getCacheDir(), "chat_expressions/" + getName());
        if (!dir.exists())
            dir.mkdirs();
        return new java.io.File(dir, name).getAbsolutePath();
    }

    /**
     * The folder a message's attachment is downloaded to: the chat's files folder in the app's
     * own storage, one folder per conversation; null before attachContext.
     */
    public String getLocalPath(EntityBaseMessage message)
    {
        if (message == null || getContext() == null)
            return null;
        java.io.File dir = getContext().getExternalFilesDir(null);
        if (dir == null)
            dir = getContext().getFilesDir();
        java.io.File folder = new java.io.File(dir, "chat/" + getName() + "/" + message.getlConvId());
        if (!folder.exists())
            folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * The file name of a message's attachment: the last part of its address (without a query),
     * else the message id with the attachment's extension; null when neither is known.
     */
    public String getLocalFileName(EntityBaseMessage message)
    {
        if (message == null)
            return null;
        String url = message.getAttUrl();
        if (url != null && url.length() > 0)
        {
            int q = url.indexOf('?');
            String path = q >= 0 ? url.substring(0, q) : url;
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.length() > 0)
                return name;
        }
        if (message.getMsgId() == null)
            return null;
        String ext = message.getAttExt();
        return message.getMsgId() + (ext == null || ext.length() == 0 ? "" : (ext.startsWith(".") ? ext : "." + ext));
    }
}
