package com.cyvaza.courtship.im.presenter;

import android.app.Activity;

import syvelio.chat.bean.conversation.CIM_Conversation;

import java.util.HashSet;
import java.util.Set;

/**
 * Ties an open chat page to its conversation: while registered the conversation knows its page (new messages
 * of it are shown there) and counts as open, so others (the conversation list, pushes) can leave it alone.
 */
public class ChatRegistrar {

    /** Local ids of the conversations a chat page shows now. */
    private static final Set<String> OPEN = new HashSet<>();

    private final Activity activity;

    public ChatRegistrar(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void register(Activity page, CIM_Conversation conversation) {
        if (page == null || conversation == null) {
            return;
        }
        conversation.bindChatTemplate(page);
        synchronized (OPEN) {
            OPEN.add(conversation.getlConvId());
        }
    }

    public void unregister(Activity page, CIM_Conversation conversation) {
        if (conversation == null) {
            return;
        }
        // Another page of the same conversation may have taken over: only its own page is let go.
        if (conversation.getChatTemplate() == null || conversation.getChatTemplate() == page) {
            conversation.setChatTemplate(null);
            synchronized (OPEN) {
                OPEN.remove(conversation.getlConvId());
            }
        }
    }

    /** True while a chat page shows the conversation with this local id. */
    public static boolean isOpen(String lConvId) {
        synchronized (OPEN) {
            return lConvId != null && OPEN.contains(lConvId);
        }
    }
}
