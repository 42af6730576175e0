/*
 * Shows one system-notice conversation as a scrolling message list and keeps it in step with the
 * chat store. onCreate builds the local conversation id from the chat name, the fixed type "hc"
 * and the caller's user id, then looks up the conversation. It also opens the conversation
 * silently, registers a local broadcast receiver and loads stored history. The list adapter uses
 * the conversation's message cache as its data, so new messages are added to that cache and then
 * shown by notifying or scrolling. Older pages come through onLoadMore and the history loader,
 * which reports back through appendMessages and setLoadMoreEnabled. finish clears unread counts
 * and exits the conversation, and onPageDestroy releases the cache and unregisters the receiver.
 */
package com.cyvaza.live.flowers.message.activity.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.framework.layout.PageStatusLayout;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityListTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerConversation;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;
import com.cyvaza.live.flowers.message.holder.system.FSSystemNoticeHolder;
import com.cyvaza.live.flowers.message.im.event.FSChatEvent;

import app.flower.chat.ChatBadges;
import app.chat.send.ConversationOpener;
import app.chat.send.SystemNoticeHistoryLoader;
import app.flower.chat.message.FlowerMessageFactory;
import chat.conversation.ConversationIds;
import chat.kit.ChatKit;
import app.chat.list.MessageList;
import app.jump.IntentExtras;
import app.core.log.Logger2;
import app.kv.MmkvStore;
import app.util.DateUtils2;
import app.util.StringUtils;
import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;
import syvelio.framework.refresh2.api.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知的会话界面
 */
public class FSSystemNoticeActivity extends FlowersActivityListTemplate {

    /**
     * The caller-supplied nickname, saved and restored together with localConvId.
     */
    private String nickName = "";

    /**
     * Built by ConversationIds from the chat name, conversation type and user id; used to find the
     * conversation.
     */
    private String localConvId = "";

    private FlowerConversation conversation = null;

    /**
     * Created lazily by getNoticeTracker; the same instance is used to enter the conversation in
     * onCreate and to exit it in finish.
     */
    private ConversationOpener noticeTracker;

    /**
     * Created lazily by getConversationLoader and reused for every load-more request.
     */
    private SystemNoticeHistoryLoader conversationLoader;

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // The values come from the MMKV store, keyed by this class's name, not from the Bundle;
        // onSaveState writes them.
        localConvId = MmkvStore.getInstance().getString(getClass().getName(), "lConvId");
        nickName = MmkvStore.getInstance().getString(getClass().getName(), "nickName");
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        MmkvStore.getInstance().putStringInStore(getClass().getName(), "lConvId", localConvId);
        MmkvStore.getInstance().putStringInStore(getClass().getName(), "nickName", nickName);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // 释放消息缓存
        if (conversation != null && conversation.getChatFieldsCache() != null) {
            // The conversation may be null if onCreate finished early, so the cache is released
            // only when both objects exist.
            conversation.getChatFieldsCache().release();
        }
        if (messageReceiver4 != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver4);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        String conversationType = "hc";
        String bizId = IntentExtras.getString("userID", getIntent());
        nickName = IntentExtras.getString("nickname", getIntent());

        // The conversation is resolved before super.onCreate runs; createAdapter and
        // setupTitleLayout both read this field.
        localConvId = ConversationIds.buildLocalConvId("FlowerChat", conversationType, bizId);
        conversation = (FlowerConversation) ChatKit.getInstance().getChat("FlowerChat").getConversation(localConvId);

        super.onCreate(savedInstanceState);

        initStatusBar();
        setStatusBarColor(Color.WHITE);

        // With no matching conversation the page closes, and the return skips silent entry,
        // receiver registration and history loading.
        if (conversation == null) {
            finish();
            return;
        }

        // 悄悄进入会话
        getNoticeTracker().openConversationSilently(this, conversation);

        // 注册消息接收器
        IntentFilter messageFilter4 = new IntentFilter();
        // The action string must match the one checked in onReceive, or pushed notices would never
        // reach this page.
        messageFilter4.addAction("FSChatEvent.3000");

        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver4, messageFilter4);

        // 加载历史记录
        getRefreshLayout().setEnableLoadMore(true);
        // Pull-to-refresh is off, and older messages are fetched only by load-more at the list
        // edge.
        getRefreshLayout().setEnableRefresh(false);

        loadHistory();
    }

    private void loadHistory(){
        // The returned count decides the next step. Zero marks the list as having no more data;
        // otherwise a scroll to the newest row is posted 64 ms later, after the new rows have had
        // time to lay out.
        int count = conversation.loadHistoryByDB(15, false);

        // 如果没有更多的消息，就关闭“加载更多”
        if(count == 0)
            getRefreshLayout().finishLoadMoreWithNoMoreData();
        else
            getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom();
                }
            }, 64);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    private void scrollToBottom(){
        if(getRecyclerView() != null && getListAdapter() != null && conversation != null){
            // The last position is size minus 1. For example, 15 cached messages scroll to
            // position 14, while an empty cache gives -1 and no scroll happens.
            int itemCount = conversation.getChatFieldsCache().size()-1;
            if(itemCount >= 0)
                getRecyclerView().scrollToPosition(itemCount);
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // Without a conversation there is no data list to bind, so the page closes and no adapter
        // is returned.
        if(conversation == null) {
            finish();
            return null;
        }

        ItemProvider provider = new ItemProvider() {
            @Override
            public int getItemType(int position) {
                // Every row uses view type 0, matching the single FSSystemNoticeHolder registered
                // below.
                return 0;
            }
        };

        getRecyclerView().setBackgroundColor(getResColor(R.color.fs_color_font_normal5));
        // The adapter's data is the conversation's own cache, so messages added to that cache
        // appear once the adapter is notified or the list scrolls.
        return AdapterFactory.createActivityAdapter(this, provider)
                .setDataList(conversation.getChatFieldsCache())
                .registerHolder(0, FSSystemNoticeHolder.class)
                .build();
    }

    @Override
    public void setupTitleLayout(FrameLayout layout) {
        View customActionBarView = LayoutInflater.from(this).inflate(R.layout.fs_layout_custom_actionbar_for_system_notice, layout, false);

        TextView servantUserName = customActionBarView.findViewById(R.id.sp_title);
        LinearLayout badgesLayout = customActionBarView.findViewById(R.id.custom_badge_contain);

        customActionBarView.findViewById(R.id.fs_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(conversation != null){

            // Falls back to the title "聊天" when the conversation has an empty or null nickname.
            if (StringUtils.isEmptyOrNull(conversation.getNickName()))
                servantUserName.setText("聊天");
            else
                servantUserName.setText(conversation.getNickName());

            ChatBadges.showConversationBadges(this, badgesLayout, conversation, true);
        }

        layout.addView(customActionBarView);
    }

    private BroadcastReceiver messageReceiver4 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("FSChatEvent.3000".equals(intent.getAction())) {
                // 系统相关的推送消息
                Logger2.log("LLL", "SystemNoticeDetailActivity  onReceive");
                // The event carries its payload as JSON, which buildPushMessage turns into a
                // message; malformed JSON lands in the catch below.
                FSChatEvent chatEvent = (FSChatEvent) intent.getSerializableExtra("chatEvent");
                JSONObject eventJson = chatEvent.getJson();
                try {
                    // A null message, or one whose remote conversation id differs (ignoring case),
                    // is ignored, so other conversations' pushes are dropped here.
                    EntityBaseMessage message = FlowerMessageFactory.buildPushMessage(eventJson);
                    // 确定是匹配的会话的消息
                    if (message != null && conversation != null && message.getrConvId().equalsIgnoreCase(conversation.getrConvId())) {
                        // 存入DB
                        ChatKit.getInstance().getChat("FlowerChat").saveMessage(message);
                        // 缓存到内存，并渲染在当前界面
                        String targetMsgId = message.getMsgId();
                        // A message without an id is saved but not shown, since it cannot be
                        // checked for duplicates.
                        if (!StringUtils.isEmptyOrNull(targetMsgId)) {
                            // A message already in the cache is not appended again, so a repeated
                            // push does not produce a duplicate row.
                            boolean isExistedInList = conversation.findMessage(targetMsgId) != null;
                            if (!isExistedInList) {
                                // The message is read back from the DAO by local conversation id
                                // and message id, so the appended object is the stored
                                // FlowerEntityMessage.
                                FlowerEntityMessage tmpMessage = (FlowerEntityMessage) ChatKit.getInstance()
                                        .getChat("FlowerChat").getMessageDao().queryMessage(conversation.getlConvId(), targetMsgId);

                                if (tmpMessage != null) {
                                    ((MessageList) conversation.getChatFieldsCache()).addLast(tmpMessage);
                                    // Updates the conversation's summary fields from the new
                                    // message before saving and notifying the conversation list.
                                    conversation.updateConversation(tmpMessage);
                                    // 当前不在该会话中且是收到的消息时，未读数加一
                                    if (!conversation.getChat().isConversationActive(conversation)) {
                                        // Unread count rises by 1 only for a received message
                                        // while the conversation is not active; sent messages
                                        // never count.
                                        if (tmpMessage.isReceived()) {
                                            conversation.setUnReadCount(conversation.getUnReadCount() + 1);
                                        }
                                    }
                                    // 更新到DB
                                    conversation.save();
                                    // 通知会话列表刷新数据
                                    conversation.getChat().notifyConversationUpdated(conversation);

                                    // 滚动到最新一条消息
                                    scrollToLatest(FSSystemNoticeActivity.this);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A JSON parse failure only logs the stack trace; the message is neither saved
                    // nor shown.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Left empty because refresh is turned off in onCreate.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout event) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout event) {
        if(conversation == null){
            return;
        }

        // 如果最后一条消息为null，从头加载聊天记录
        if(conversation.getLastMessage() == null){
            // With no last message, history is requested from the start using "0", but only if a
            // remote conversation id exists.
            if(!StringUtils.isEmptyOrNull(conversation.getrConvId()))
                getConversationLoader().loadHistory(this, conversation, "0");
        }else{
            // 以当前第一条消息的时间加载历史记录
            if(conversation.getMessage(0) != null){
                // Otherwise the first cached message's creation time, formatted as yyyy-MM-dd
                // HH:mm:ss, is the point to load older history from.
                getConversationLoader().loadHistory(this, conversation, DateUtils2.formatDate(conversation.getMessage(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

    public SystemNoticeHistoryLoader getConversationLoader() {
        if(conversationLoader == null)
            conversationLoader = new SystemNoticeHistoryLoader();
        return conversationLoader;
    }

    /**
     * The caller has already put the messages at the front of the cache; this only notifies the
     * adapter. For example, 5 messages notify positions 0 to 4 as inserted. History loads end the
     * loading state, and other calls scroll to the newest row.
     */
    public void appendMessages(ArrayList<FlowerEntityMessage> messageArray, boolean isHistory){
        if(messageArray == null || messageArray.size() == 0)
            return;

        // 将新加入的消息插入到列表顶部
        getListAdapter().notifyItemRangeInserted(0, messageArray.size());
        // 本次下拉刷新需要消除“加载中”Item
        if(isHistory)
            finishLoading();
        else
            scrollToBottom();
    }

    /**
     * A static entry point that only calls scrollToBottom on the given activity; the receiver uses
     * it after appending a message.
     */
    public static void scrollToLatest(FSSystemNoticeActivity chatActivity){
        chatActivity.scrollToBottom();
    }

    /**
     * 设置加载更多是否可用
     */
    public void setLoadMoreEnabled(boolean enable){
        // Keeps the refresh layout's load-more switch and the cache's hasMore flag equal; without
        // a conversation nothing changes.
        if(conversation != null){
            getRefreshLayout().setEnableLoadMore(enable);
            conversation.getChatFieldsCache().setHasMore(enable);
        }
    }

    public FlowerConversation getFlowerConversation(){
        return conversation;
    }

    @Override
    public void setupMaskLayout(FrameLayout mask) {
        super.setupMaskLayout(mask);
        mask.setBackgroundColor(getResColor(R.color.fs_color_font_normal5));
    }

    @Override
    public View createEmptyView(PageStatusLayout statusLayout) {
        // Returning null means no empty-state view is supplied for this list.
        return null;
    }

    @Override
    public View createNetErrorView(PageStatusLayout statusLayout) {
        // Likewise, no network-error view is supplied.
        return null;
    }

    @Override
    public void setupTopLayout(FrameLayout frameLayout) {
        super.setupTopLayout(frameLayout);
        frameLayout.setBackgroundColor(getResColor(R.color.fs_color_font_normal5));
    }

    @Override
    public boolean isAutoRefreshEnabled() {
        // Auto refresh is off because onCreate loads history itself through loadHistory.
        return false;
    }

    /**
     * 关闭界面
     */
    @Override
    public void finish() {
        // Unread messages are cleared only when the count is above zero. When finish is called
        // from onCreate with no conversation, both steps below are skipped.
        super.finish();

        // 退出会话时把未读消息清空
        if(conversation != null && conversation.getUnReadCount() > 0){
            conversation.getChat().clearUnread(conversation.getlConvId());
        }

        // 表明，要退出会话了
        if(conversation != null)
            getNoticeTracker().exitConversation(this, conversation);
    }

    /**
     * Created on first use, so onCreate and finish share one tracker instance.
     */
    public ConversationOpener getNoticeTracker() {
        if(noticeTracker == null)
            noticeTracker = new ConversationOpener();
        return noticeTracker;
    }
}
