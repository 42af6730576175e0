/*
 * Base of the chat activity chain. It resolves the conversation from intent extras through the
 * ChatKit registry, keeps the conversation and its manager for subclasses, and saves messages as
 * they are added. Storage permission must be granted before onStoragePermissionGranted runs, and a
 * denial finishes the activity. Removing or clearing messages sets a flag. On destroy, that flag
 * causes an emptied conversation to be saved once more, if the manager allows saving empty
 * conversations. Subclasses supply the layout setup, the panel settings and the step that runs
 * after permission is granted.
 */
package syvelio.chat.activity;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import base.chat.behavior.ChatActivityHolder;
import chat.bean.wrapper.BaseMessage;
import chat.kit.ChatKit;
import app.chat.storage.ConversationChat;
import app.chat.ui.builder.ChatPanelSettings;
import app.jump.IntentExtras;
import app.util.StringUtils;
import permission.request.PermissionRequest;

import java.util.ArrayList;

public abstract class CIM_ChatBaseActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends ABUniversalActivity
        implements ChatActivityHolder
{
    // 会话管理器
    private ConversationChat<FieldType, ConType> conversationManager;

    // 所处会话
    private ConType conversation;

    /**
     * 运行时权限
     */
    private String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 是否移除过消息，需要在退出时保存会话
    private boolean needsSave = false;

    /**
     * 根据权限验证情况进行初始化
     */
    public void requestPermissionAndInit()
    {
        requestPermission(new PermissionRequest(storagePermissions)
        {
            @Override
            public void allPermissionGranted()
            {
                onStoragePermissionGranted();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions)
            {
                CIM_ChatBaseActivity.this.finish();
            }
        });
    }

    /**
     * 获取权限后的初始化
     */
    public abstract void onStoragePermissionGranted();

    /**
     * 如果使用传统布局，那就需要使用initChatView
     */
    public abstract void initChatView();

    /**
     * 用于IM面板布局
     * <p/>
     * 如果想要使用标准布局，可以选择初始化该接口
     */
    public void initPanels()
    {
    }

    /**
     * 返回当前聊天界面
     */
    @Override
    public CIM_ChatBaseActivity getChatActivity()
    {
        return this;
    }

    /**
     * Activity的配置
     */
    public abstract ChatPanelSettings getChatConfig();

    /**
     * 初始化会话逻辑
     */
    public boolean initConversation()
    {

        // Both extras are read by fixed keys. chat_category selects which registered conversation
        // manager handles this screen.
        String conversationID = IntentExtras.getString("conversationId", getIntent());
        String chatCategory = IntentExtras.getString("chat_category", getIntent());

        conversationManager = ChatKit.getInstance().getChat(chatCategory);

        // Without a manager for the category no conversation can be loaded, so initialization
        // reports failure.
        if (null == conversationManager)
            return false;

        // Depending on the manager, an unknown id either creates a new conversation or leaves
        // conversation null.
        if (conversationManager.isAutoCreateConversation())
            conversation = conversationManager.getOrCreateConversation(conversationID);
        else
            conversation = conversationManager.findConversation(conversationID);

        // Returns true only when a conversation was found or created.
        return null != conversation;
    }

    public ConversationChat<FieldType, ConType> getConversationManager()
    {
        return conversationManager;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseMessage> void addMessage(T message)
    {
        // Each message is saved first, and then its underlying field is added to the conversation.
        message.save();
        getConversation().addMessage(message.getMessage());
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseMessage> void addMessageList(int addPos, ArrayList<T> list)
    {
        ArrayList<FieldType> messages = new ArrayList<>();

        for (T message : list)
        {
            message.save();
            // The unchecked cast assumes that every wrapper's getMessage returns this activity's
            // FieldType.
            messages.add((FieldType) message.getMessage());
        }

        // The whole batch is inserted at addPos in one call, in list order.
        getConversation().addMessageList(addPos, messages);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The flag is reset on each creation, so a recreated activity starts with no pending save.
        needsSave = false;
    }

    /**
     * 界面释放的时候保存缓存
     */
    @Override
    public void onDestroy()
    {
        // The superclass teardown runs before the save check. The check reads conversation and
        // conversationManager, which are set to null only afterward.
        super.onDestroy();

        // 移除过消息且该会话已没有消息时
        // 就需要在界面消失时再保存一次这个会话
        if (needsSave
                && conversationManager.isSaveEmptyConversation()
                && StringUtils.isEmptyOrNull(conversation.getLastMessageID()))
            getConversationManager().saveConversation(conversation);

        // Both references are dropped after the save, so later getConversation calls return null.
        conversation = null;
        conversationManager = null;
    }

    /**
     * 获取所处会话
     */
    public ConType getConversation()
    {
        return conversation;
    }

    /**
     * 移除消息
     */
    public void removeMessage(FieldType messageField)
    {
        getConversation().removeMessage(messageField);
        // Marks the conversation for the save check in onDestroy.
        needsSave = true;
    }

    /**
     * 清空消息
     */
    public void clearAllMessages()
    {
        getConversation().removeAllMessages();
        needsSave = true;
    }
}
