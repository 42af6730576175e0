package com.cyvaza.live.flowers.message.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.chat.manager.ChatManager;
import syvelio.chat.manager.client.ChatClient;

import app.core.log.Logger2;
import app.flower.chat.event.FlowerEventParser;
import app.util.StringUtils;
import chat.kit.ChatKit;
import live.userinfo.bean.UserInfo;
import live.userinfo.cache.UserInfoCache;

import com.cyvaza.live.flowers.message.bean.FlowerConversation;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;
import com.cyvaza.live.flowers.message.im.event.FSChatEvent;

/**
 * Sets up the "FlowerChat" chat (the flowers family's 1:1 chat and system notices) with ChatKit:
 * message class FlowerEntityMessage, conversation class FlowerConversation, kept in the database
 * under the logged-in user's uid. The FS pages that read the chat (messages tab, chat, notices)
 * call it first; the sync service, the message factory and the pages look the chat up by name.
 * From then on a chat message the IM brings (msgType 3000) reaches the chat pages as FSChatEvent.3000.
 */
public final class FlowerChatInitializer {

    public static final String CHAT_NAME = "FlowerChat";

    /** The chat screen the chat opens; looked up by name (as the CS chat's initializer does). */
    private static final String CHAT_UI_CLASS = "com.cyvaza.live.flowers.message.activity.chat.FlowerChatActivity";

    /** The IM's custom messages (as TencentImEngine broadcasts them) that are chat events, handed on as FSChatEvent.3000. */
    private static BroadcastReceiver imChatEvents;

    private FlowerChatInitializer() {
    }

    private static void listenToImChatEvents(Context context) {
        if (imChatEvents != null) {
            return;
        }
        final LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context.getApplicationContext());
        imChatEvents = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                FlowerEventParser.parseChatEvent(intent.getStringExtra("content"), new FlowerEventParser.ChatEventListener() {
                    @Override
                    public void onChatEvent(FSChatEvent event, int eventType) {
                        broadcasts.sendBroadcast(new Intent(FSChatEvent.EVENT_NAME).putExtra("chatEvent", event));
                    }
                });
            }
        };
        broadcasts.registerReceiver(imChatEvents, new IntentFilter("com.cyvaza.common.live.im.msg_custom"));
    }

    /**
     * Registers "FlowerChat" for the logged-in user, or points the registered one at the current
     * user when the account changed. Returns the chat, or null when nobody is logged in.
     */
    public static synchronized ChatClient registerChat(Context context) {
        UserInfo user = UserInfoCache.getInstance().getCurrentUser();
        if (context == null || user == null || StringUtils.isEmptyOrNull(user.getUid())) {
            return null;
        }
        String uid = user.getUid();
        listenToImChatEvents(context);
        if (ChatKit.getInstance().getContext() == null) {
            ChatKit.getInstance().init(context);
        }
        ChatClient chat = ChatManager.getInstance().getChat(CHAT_NAME);
        if (chat == null) {
            chat = new ChatClient<FlowerEntityMessage, FlowerConversation>(CHAT_NAME, uid);
            chat.setMessageClass(FlowerEntityMessage.class);
            chat.setConversationClass(FlowerConversation.class);
            chat.setDatabaseMode(true);
            chat.setChatUiClass(chatUiClass());
            chat.attachContext(context);
            ChatManager.getInstance().addChat(chat);
            Logger2.info("FlowerChatInitializer", "FlowerChat registered for " + uid);
        } else if (!uid.equals(chat.getDataKey())) {
            chat.setDataKey(uid);
            chat.setPath(null);
            chat.setChatUiClass(chatUiClass());
            chat.attachContext(context);
        }
        return chat;
    }

    private static Class chatUiClass() {
        try {
            return Class.forName(CHAT_UI_CLASS);
        } catch (ClassNotFoundException e) {
            return android.app.Activity.class;
        }
    }
}
