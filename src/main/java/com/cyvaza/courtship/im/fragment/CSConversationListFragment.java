package com.cyvaza.courtship.im.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.template.listener.LifecycleListener;
import syvelio.app.base.theme.AppTheme;
import syvelio.app.base.theme.ThemeManager;
import syvelio.chat.bean.conversation.Conversation;
import syvelio.chat.manager.ChatManager;
import syvelio.chat.manager.client.ChatClient;
import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeResolver;
import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.log.Logger;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.config.CSSquareChatConfig;
import com.cyvaza.courtship.im.holder.CSConversatinoHolder;
import com.cyvaza.courtship.im.presenter.conversation.ConversationListPresenter;
import com.cyvaza.courtship.im.util.ChatSyncState;
import com.cyvaza.courtship.im.util.ChatTabState;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendMessageEvent;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.parser.MessageParser;
import com.cyvaza.courtship.lib.framework.template.fragment.CSFFragmentTemplate;
import com.cyvaza.courtship.lib.framework.utils.ConnectionType;
import com.cyvaza.courtship.lib.framework.utils.MessageConverter;
import com.cyvaza.courtship.lib.framework.utils.UnreadCountStore;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Conversation list page for the chat client registered as "CSChat". The list reloads from two
 * local broadcasts, on resume and when the lifecycle listener reports active, each time again
 * after a 500 ms delay.
 */
public class CSConversationListFragment extends CSFFragmentTemplate {
    private ConversationListPresenter presenter;
    private LinearLayout squareEnterLayout;

    public ConversationListPresenter getPresenter() {
        // Built once, with rootView as it is at the first call. Later calls return the same
        // presenter even if the view is inflated again.
        if (presenter == null) {
            presenter = new ConversationListPresenter(this, rootView);
        }
        return presenter;
    }

    public LinearLayout getSquareEnterLayout() {
        return squareEnterLayout;
    }

    // =====================================
    //              RecyclerView
    // =====================================

    private RecyclerView recyclerView;
    private View statusLayout;
    private AdapterForFragment adapter;

    public AdapterForFragment getAdapter() {
        return adapter;
    }

    private TextView emptyDescView;
    private TextView titleView;
    private View rootView;

    // =====================================
    //              【初始化数据管理者】
    // =====================================

    private ChatClient conversationManager;

    public ChatClient getConversationManager() {
        // Looked up lazily by the key "CSChat". refreshConversations reads the unread count
        // through the same key.
        if (conversationManager == null) {
            // Registered at start or login; registered here when the user was set in between.
            com.cyvaza.courtship.im.presenter.ChatInitializer.registerChat(getContext());
            conversationManager = ChatManager.getInstance().getChat("CSChat");
        }
        return conversationManager;
    }

    @Override
    public boolean isThemeable() {
        return true;
    }


    // **********************************
    //            【主题】
    // **********************************

    @Override
    public void onThemeChanged(@NonNull AppTheme helper) {
        super.onThemeChanged(helper);
        applyTheme(helper);
    }

    public void applyTheme(AppTheme helper) {
        // A null theme changes nothing. titleView and emptyDescView are found in onCreateView
        // together with rootView, so the rootView check covers them too.
        if (helper != null) {
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
            if (rootView != null) {
                rootView.setBackgroundColor(helper.getPageBackgroundColor());
                titleView.setTextColor(helper.getTextColor());
                emptyDescView.setTextColor(helper.getTextColor());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only moves the tab state from 0 to 1. Any other value is left as it is.
        if (ChatTabState.getState() == 0) {
            ChatTabState.setState(1);
        }
        // Registered in onCreate and removed in onDestroy, so broadcasts are received for the
        // whole fragment lifetime, not just while the view exists.
        IntentFilter conversationList = new IntentFilter();
        conversationList.addAction("lib.im.refresh.immsg.after.sync.success");
        conversationList.addAction("CSLiveEvent.3000");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(conversationReceiver, conversationList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.lib_im_fragment_conversation_list, null);
        titleView = rootView.findViewById(R.id.im_chat_conversation_title);
        squareEnterLayout = rootView.findViewById(R.id.im_chat_square_enter_layout);
        recyclerView = rootView.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        statusLayout = rootView.findViewById(R.id.layout_status);
        emptyDescView = rootView.findViewById(R.id.tv_empty_desc);

        // Reload before the adapter takes the conversation source, so the first bind sees current
        // data.
        getConversationManager().reloadConversations();

        // 初始化列表适配器
        adapter = AdapterBuilder
                .forFragment(this, new ViewTypeResolver() {
                    @Override
                    public int getViewType(int position) {
                        // 只有一种类型
                        return 0;
                    }
                })
                .setDataSource(getConversationManager().getConversationSource())
                .bindHolder(0, CSConversatinoHolder.class)
                .build();
        recyclerView.setAdapter(adapter);
        // Applies the theme current at inflation. Later changes arrive through onThemeChanged.
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        addLifecycleListener(new LifecycleListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onActive() {
                // The list is refreshed again 500 ms later on the main thread, while presenter
                // data is requested at once.
                Observable.just("delay")
                        .subscribeOn(Schedulers.io())
                        .delay(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String data) {
                                handleDelay(data);
                            }

                            private void handleDelay(String data) {
                                refreshConversations();
                            }
                        });
                loadPresenterData();
            }

            @Override
            public void onInactive() {

            }
        });
        // The click handler and the square config load are set up only when the layout contains
        // the square entry.
        if (getSquareEnterLayout() != null) {
            getSquareEnterLayout().setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Taps do nothing until square info is available.
                    if (CSSquareChatConfig.getInstance().getSquareInfo() != null) {
                        JumpBuilder.create("SquareChatActivity").put("nickname", CSSquareChatConfig.getInstance().getSquareInfo().getNickname()).put("roomUid", CSSquareChatConfig.getInstance().getSquareInfo().getRoomUid()).put("groupId", CSSquareChatConfig.getInstance().getSquareInfo().getGroupId()).jump(CSConversationListFragment.this);
                    }
                }
            });
            CSSquareChatConfig.getInstance().load();
        }
    }

    private void loadPresenterData() {
        getPresenter().requestData();
    }

    /**
     * "lib.im.refresh.immsg.after.sync.success" only reloads the list. "CSLiveEvent.3000" may add
     * a message first, and only while ConnectionType is 2.
     */
    private BroadcastReceiver conversationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentType = intent.getAction();
            if ("lib.im.refresh.immsg.after.sync.success".equals(intentType)) {
                refreshConversations();
                return;
            }

            if ("CSLiveEvent.3000".equals(intentType)) {
                //添加信息
                if (intent == null) {
                    return;
                }
                if (ConnectionType.getType() != 2) {
                    return;
                }
                Logger.debug("LLL", "--Conversation--ifSyncSessionSuccess =" + ChatSyncState.state);
                CSEntityMessage entityMessage;
                // The "LiveEvent" extra is cast to CSSummonSendMessageEvent. Any other
                // serializable type throws ClassCastException here.
                CSSummonSendMessageEvent summonSendMessageEvent = (CSSummonSendMessageEvent) intent.getSerializableExtra("LiveEvent");
                JSONObject object = summonSendMessageEvent.getMessage();
                try {
                    entityMessage = MessageParser.parseMessage(object);
                    if (entityMessage != null) {
                        ArrayList<Conversation> chatBeans = getConversationManager().getConversations();
                        boolean isContain = false;
                        // Linear scan that stops at the first conversation whose convId equals the
                        // message's rConvId.
                        for (int i = 0; i < chatBeans.size(); i++) {
                            String convId = chatBeans.get(i).getConvId();
                            if (entityMessage.getrConvId().equals(convId)) {
                                isContain = true;
                                break;
                            }
                        }
                        // A conversation that is already listed gets no message, and this return
                        // also skips the refresh below.
                        if (isContain) {
                            return;
                        }
                        // When conversion yields a message, it is added before the parsed one, so
                        // both reach the client.
                        CSEntityMessage msg = MessageConverter.convert(entityMessage);
                        if (msg != null) {
                            Logger.debug("Call", "----------IM add-------");
                            getConversationManager().addMessage(msg);
                        }

                        getConversationManager().addMessage(entityMessage);
                    }
                    // Also runs when parsing returns null.
                    refreshConversations();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    // ======================
    //         【逻辑】
    // ======================

    @Override
    public void onResume() {
        super.onResume();

        // Same delayed refresh as in onActive, followed by an immediate presenter request and
        // resume.
        Observable.just("delay")
                .subscribeOn(Schedulers.io())
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        handleDelay(data);
                    }

                    private void handleDelay(String data) {
                        refreshConversations();
                    }
                });


        loadPresenterData();
        getPresenter().resume();
    }

    /**
     * Reloads the list, toggles the empty state and publishes the unread count. The count is
     * broadcast only when it changed. For example, with a stored 3 and a client count of 3,
     * nothing is sent; with a client count of 5, the store becomes 5 and
     * "lib.im.update.message.tab.count" is sent.
     */
    public void refreshConversations() {
        getConversationManager().reloadConversations();

        // 刷新列表
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        if (recyclerView != null && statusLayout != null) {
            // A count of 0 or less shows the status layout instead of the list.
            if(getConversationManager().getConversationSource().getCount() <= 0){
                recyclerView.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);
            }
        }
        int count = ChatManager.getInstance().getChat("CSChat").getUnreadCount();
        if (UnreadCountStore.getCount() != count) {

            UnreadCountStore.setCount(count);

            Intent intent = new Intent("lib.im.update.message.tab.count");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (conversationReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(conversationReceiver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility is passed on only once the presenter exists.
        if (presenter != null) {
            presenter.setHidden(hidden);
        }
    }
}
