/*
 * Keeps one process-wide registry of chats and passes incoming messages to the message processor
 * service. getInstance creates the single object on its first call. init must come next, since it
 * stores the application context and creates the registry that addChat, getChat and getChatClasses
 * use, which is null until then. A later init replaces the registry and drops the chats already
 * added. Message filters live in the separate MessageHandlerRegistry singleton.
 */
package chat.kit;

import android.content.Context;

import app.chat.message.handler.BaseMessageHandler;
import app.chat.message.handler.MessageHandlerRegistry;
import app.chat.registry.ChatRegistry;
import app.chat.storage.ConversationChat;
import app.core.log.Logger2;
import app.util.StringUtils;

import syvelio.chat.services.CIM_MessageProcessorService;
import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChatKit {

    public static final String TAG = "CIM_ChatKit";
    /**
     * Broadcast action sent by ConversationChat.broadcastConversationUpdate; the two extras below
     * carry the local conversation id and the chat name, as they also do in the intent that opens
     * a chat page.
     */
    public static final String ACTION_CONVERSATION_UPDATE = "com.colorim.update.conversation";
    public static final String EXTRA_CONVERSATION_ID = "conversationId";
    public static final String EXTRA_CHAT_CATEGORY = "chat_category";


    private static ChatKit instance;
    /**
     * Set by the first addChat; getChat only logs when it is set.
     */
    private boolean initialized;

    private ChatRegistry chatRegistry;         // 聊天注册表
    private Context context;

    // 构造方法
    private ChatKit() {
        this.initialized = false;
    }

    public static ChatKit getInstance() {
        if (instance == null)
            instance = new ChatKit();

        return instance;
    }

    public ChatKit addChat(ConversationChat chat) {
        if (!this.initialized)
            this.initialized = true;

        Logger2.print("chatInitTag", "添加一个Chat = " + chat.getName());

        chatRegistry.addChat(chat);
        return this;
    }

    public ArrayList<Class> getChatClasses() {
        return chatRegistry.getChatClasses();
    }

    public ConversationChat getChat(String chatId) {
        if (this.initialized) {
            Logger2.print("chatInitTag", "已经初始化了");
        }
        return chatRegistry.findById(chatId);
    }

    public Context getContext() {
        return context;
    }

    public ChatKit init(Context context) {
        this.context = context.getApplicationContext();
        chatRegistry = new ChatRegistry(instance);
        return this;
    }

    /**
     * 处理消息
     */
    public void processRawMessage(String messageRaw) {
        CIM_MessageProcessorService.dispatch(getContext(), messageRaw);
    }


    /*
     * 将消息交给消息处理服务
     * */
    synchronized public boolean handleMessage(JSONObject msgObj) {
        // The raw text is dispatched whatever the result; the returned flag only reports what
        // MessageHandlerRegistry.contains says for msgObj.
        CIM_MessageProcessorService.dispatch(getContext(), msgObj.toString());
        return MessageHandlerRegistry.getInstance().contains(msgObj);
    }

    public ChatKit addMessageFilter(BaseMessageHandler processor) {
        // A filter without a name is refused with an exception before it is registered.
        if (StringUtils.isEmptyOrNull(processor.getName()))
            throw new MageRuntimeException("必需为消息过滤器设置聊天名称!");

        MessageHandlerRegistry.getInstance().register(processor);
        return this;
    }

    public ChatKit clearMessageFilters() {
        MessageHandlerRegistry.getInstance().clear();
        return this;
    }

    public ChatKit removeMessageFilter(BaseMessageHandler processor) {
        MessageHandlerRegistry.getInstance().unregister(processor);
        return this;
    }
}
