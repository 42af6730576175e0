package com.cyvaza.courtship.im.presenter;

import android.content.Context;
import android.content.Intent;

import syvelio.chat.manager.ChatManager;
import syvelio.chat.manager.client.ChatClient;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.StringUtils;

import chat.kit.ChatKit;

import com.cyvaza.courtship.im.service.CSSyncIMChatService;
import com.cyvaza.courtship.lib.framework.bean.CSConversationBean;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;

/**
 * Sets up the "CSChat" chat (the CS 1:1 chat) with ChatKit: message class CSEntityMessage,
 * conversation class CSConversationBean, kept in the database under the logged-in user's uid
 * (the chat's data key, so each account has its own tables and files).
 * It runs where the app starts with a logged-in user (MiAiApplication) and after each login
 * (LoginHelper), and again from the chat screen ({@link #load}) in case neither did.
 */
public class ChatInitializer {

    public static final String CHAT_NAME = "CSChat";

    /** The chat screen the chat opens; looked up by name because it may be missing from a build. */
    private static final String CHAT_UI_CLASS = "com.cyvaza.courtship.im.activity.CSChatActivity";

    private final Context context;

    public ChatInitializer(Context context) {
        this.context = context;
    }

    /** Makes sure the chat is registered for the current user (see {@link #registerChat}). */
    public ChatClient load(Context context) {
        return registerChat(context != null ? context : this.context);
    }

    /**
     * Registers the "CSChat" chat for the logged-in user, or points the registered one at the
     * current user when the account changed. Returns the chat, or null when nobody is logged in.
     */
    public static synchronized ChatClient registerChat(Context context) {
        if (context == null || !CurrentUserManager.getInstance().isLoggedIn())
            return null;
        String uid = CurrentUserManager.getInstance().getCurrentUser().getUid();
        if (StringUtils.isEmptyOrNull(uid))
            return null;

        if (ChatKit.getInstance().getContext() == null)
            ChatKit.getInstance().init(context);

        ChatClient chat = ChatManager.getInstance().getChat(CHAT_NAME);
        if (chat == null) {
            chat = new ChatClient<CSEntityMessage, CSConversationBean>(CHAT_NAME, uid);
            chat.setMessageClass(CSEntityMessage.class);
            chat.setConversationClass(CSConversationBean.class);
            chat.setDatabaseMode(true);
            chat.setChatUiClass(chatUiClass());
            chat.attachContext(context);
            ChatManager.getInstance().addChat(chat);
            MageLog.debug("ChatInitializer", "CSChat registered for " + uid);
        } else if (!uid.equals(chat.getDataKey())) {
            // Another account: its own key, and the default storage path worked out anew.
            chat.setDataKey(uid);
            chat.setPath(null);
            chat.setChatUiClass(chatUiClass());
            chat.attachContext(context);
            MageLog.debug("ChatInitializer", "CSChat switched to " + uid);
        }
        return chat;
    }

    /** Asks CSSyncIMChatService to fetch the messages that came while the app was away. */
    public static void startSync(Context context) {
        if (context == null || ChatManager.getInstance().getChat(CHAT_NAME) == null)
            return;
        Intent intent = new Intent(context, CSSyncIMChatService.class);
        intent.setAction(CSSyncIMChatService.SYNC_ACTION);
        context.startService(intent);
    }

    private static Class chatUiClass() {
        try {
            return Class.forName(CHAT_UI_CLASS);
        } catch (ClassNotFoundException e) {
            // Without the chat screen the chat still stores and lists messages; opening one fails.
            MageLog.debug("ChatInitializer", "chat screen missing: " + CHAT_UI_CLASS);
            return android.app.Activity.class;
        }
    }
}
