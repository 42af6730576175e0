package com.cyvaza.courtship.im.presenter.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.courtship.im.fragment.CSConversationListFragment;
import com.cyvaza.courtship.im.presenter.ChatInitializer;
import com.cyvaza.courtship.im.util.ChatSyncState;

/**
 * Data of the messages tab: makes sure the "CSChat" chat is registered, asks the server for the
 * messages that came while away (CSSyncIMChatService, one sync at a time) and refreshes the list
 * when that sync ends ("lib.im.sync.session.list"). While the page is hidden no sync is started.
 */
public class ConversationListPresenter {

    /** Sent by CSSyncIMChatService when a sync ends, whatever its result. */
    public static final String ACTION_SYNC_FINISHED = "lib.im.sync.session.list";

    private final CSConversationListFragment fragment;
    private final View rootView;
    private boolean hidden;
    private boolean syncing;

    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            syncing = false;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            if (fragment.isAdded()) {
                fragment.refreshConversations();
            }
        }
    };

    public ConversationListPresenter(CSConversationListFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    /** Registers the chat when needed and starts a sync unless one is running or the page is hidden. */
    public void requestData() {
        Context context = fragment.getContext();
        if (context == null || hidden) {
            return;
        }
        if (ChatInitializer.registerChat(context) == null || syncing) {
            return;
        }
        // Listens only while a sync runs; the receiver removes itself when it ends.
        syncing = true;
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .registerReceiver(syncReceiver, new IntentFilter(ACTION_SYNC_FINISHED));
        ChatSyncState.syncFinished = false;
        ChatInitializer.startSync(context);
    }

    /** The page came back: its list shows what arrived meanwhile. */
    public void resume() {
        if (!hidden && fragment.isAdded()) {
            fragment.refreshConversations();
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (!hidden) {
            requestData();
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    public View getRootView() {
        return rootView;
    }
}
