/*
 * Builds the messages tab from a ChatClient obtained lazily through FlowerChatInitializer.
 * onCreateView sets up the header presenter and a list bound to the client's conversation source,
 * onResume starts a server sync and reloads, and a local-broadcast receiver registered in onCreate
 * reloads again on every sync-done or conversation-update broadcast. refreshConversations is the
 * single reload path and switches between list and empty view by the source's count. Without a
 * chat client no adapter is built and every refresh returns at once.
 */
package com.cyvaza.live.flowers.message.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.chat.manager.client.ChatClient;
import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeResolver;

import com.cyvaza.live.flowers.framework.template.fragment.FlowersFragmentTemplate;
import com.cyvaza.live.flowers.message.R;
import com.cyvaza.live.flowers.message.holder.conversation.FSConversationHolder;
import com.cyvaza.live.flowers.message.im.FlowerChatInitializer;
import com.cyvaza.live.flowers.message.service.FSSyncConversationService;

import app.batch.factory.CmdJump;
import chat.kit.ChatKit;
import live.flowers.message.header.ConversationListPresenter;

/**
 * The flowers messages tab (消息): the header rows of ConversationListPresenter (recently met, who
 * likes me) above the "FlowerChat" conversations. Each time it shows it asks FSSyncConversationService
 * to sync the server's conversations and reloads the list when the sync or a conversation update
 * is broadcast.
 */
public class ConversationListFragment extends FlowersFragmentTemplate {

    /** Sent by FSSyncConversationService when a sync ends. */
    public static final String ACTION_SYNC_DONE = "com.cyvaza.flower.message.sync.session.list";

    private ConversationListPresenter headerPresenter;
    private RecyclerView recyclerView;
    private View emptyView;
    private AdapterForFragment adapter;
    private ChatClient chat;

    /**
     * Registered from onCreate to onDestroy, so a broadcast can arrive before the view exists;
     * refreshConversations returns early while recyclerView is still null.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshConversations();
        }
    };

    public ChatClient getChat() {
        // Created on first use and cached; while registerChat gives null, each call tries again.
        if (chat == null) {
            chat = FlowerChatInitializer.registerChat(getContext());
        }
        return chat;
    }

    public AdapterForFragment getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SYNC_DONE);
        filter.addAction(ChatKit.ACTION_CONVERSATION_UPDATE);
        // Both actions go to the same receiver, so either one causes a full reload.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fs_fragment_conversation_list, container, false);
        headerPresenter = new ConversationListPresenter(this, rootView.findViewById(R.id.fs_conversation_header));
        recyclerView = rootView.findViewById(R.id.fs_conversation_list);
        emptyView = rootView.findViewById(R.id.fs_conversation_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (getChat() != null) {
            // Loaded before the adapter is built so the first layout already shows the stored
            // conversations.
            getChat().reloadConversations();
            adapter = AdapterBuilder
                    .forFragment(this, new ViewTypeResolver() {
                        @Override
                        public int getViewType(int position) {
                            // Every row is type 0, so all conversations are drawn by
                            // FSConversationHolder.
                            return 0;
                        }
                    })
                    .setDataSource(getChat().getConversationSource())
                    .bindHolder(0, FSConversationHolder.class)
                    .build();
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getChat() != null) {
            // Runs on every resume; the sync's result comes later through ACTION_SYNC_DONE, and
            // the refresh below shows what is stored in the meantime.
            FSSyncConversationService.startSync(getContext());
        }
        refreshConversations();
        // headerPresenter is created in onCreateView, which runs before onResume.
        headerPresenter.refresh();
    }

    /** Reloads the conversations from the store and shows the list or the empty text. */
    public void refreshConversations() {
        if (getChat() == null || recyclerView == null) {
            return;
        }
        getChat().reloadConversations();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // A count of zero or less counts as empty: the list hides and the empty view shows.
        boolean empty = getChat().getConversationSource().getCount() <= 0;
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** The header rows' pages: 1 = recently met (AcrossListActivity), 2 = who likes me (LikeListActivity). */
    public void openListByType(int type) {
        // Any other type does nothing.
        if (type == 1) {
            CmdJump.createJumpFromCmd("AcrossListActivity").startFragment(this);
        } else if (type == 2) {
            CmdJump.createJumpFromCmd("LikeListActivity").startFragment(this);
        }
    }

    public int getColorCompat(@ColorRes int colorRes) {
        // Resolves against the fragment's context, so it is meant for while the fragment is
        // attached.
        return ContextCompat.getColor(getContext(), colorRes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; updates that arrive while the tab is merely
        // hidden or stopped still reload the list.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }
}
