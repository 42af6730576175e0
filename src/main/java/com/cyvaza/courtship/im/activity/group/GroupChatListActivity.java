/*
 * Holds the message list screen: the RecyclerView, its adapter over a StatisticalCache data
 * source, and a queue of ChatTask objects run one per call. Callers reach the list through the
 * enqueue methods (history, item update, retry). Each wraps a task and hands it to addTask, and
 * runNextTask then executes queued tasks with a posted delay between calls. Outgoing messages are
 * tracked by id in a lifecycle map from bindLifecycle until onMessageSent. Taps on rows land in
 * empty hooks for subclasses.
 */
package com.cyvaza.courtship.im.activity.group;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.effect.kpswitch.widget.KPSwitchRootLinearLayout;
import syvelio.chat.anim.CIM_DefaultItemAnimator;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.profile.ChatProfile;
import syvelio.chat.widget.CIM_MessageUiContainer;
import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.adapter.template.ViewTypeProvider;
import syvelio.mage.log.Logger;
import syvelio.mage.util.StringUtils;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.cache.StatisticalCache;
import com.cyvaza.courtship.im.holder.group.GroupAudioReceiveHolder;
import com.cyvaza.courtship.im.holder.group.GroupAudioSendHolder;
import com.cyvaza.courtship.im.holder.group.GroupImageReceiveHolder;
import com.cyvaza.courtship.im.holder.group.GroupImageSendHolder;
import com.cyvaza.courtship.im.holder.group.GroupSystemHolder;
import com.cyvaza.courtship.im.holder.group.GroupTextReceiveHolder;
import com.cyvaza.courtship.im.holder.group.GroupTextSendHolder;
import com.cyvaza.courtship.im.lifecycle.MessageLifecycle;
import com.cyvaza.courtship.im.service.GroupChatDownloadService;
import com.cyvaza.courtship.im.task.ChatTask;
import com.cyvaza.courtship.im.task.LoadHistoryTask;
import com.cyvaza.courtship.im.task.RetryTask;
import com.cyvaza.courtship.im.task.UpdateMessageTask;
import com.cyvaza.courtship.im.util.ChatMessageTypes;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * 最基础的聊天界面控件集合：列表，上下文容器，panel容器。
 */
public abstract class GroupChatListActivity extends GroupPull2LoadMoreActivity {

    private final static String TAG = "GroupChatListActivity";

    private KPSwitchRootLinearLayout rootLayout;

    /**
     * 聊天列表的上下文的容器
     */
    private CIM_MessageUiContainer messageContainer;

    /**
     * 聊天信息的体现列表
     */
    private RecyclerView messageList;

    /**
     * 最基础的线性布局管理器
     */
    private LinearLayoutManager layoutManager;

    /**
     * 用于创建聊天列表的Adapter
     */
    private AdapterForActivity adapter;

    /**
     * 数据源
     */
    private StatisticalCache dataSource;

    /**
     * 原子任务队列
     */
    private ConcurrentLinkedDeque<ChatTask> pendingTasks = new ConcurrentLinkedDeque<>();

    /**
     * 获得数据源模型
     */
    public StatisticalCache getDataSource() {
        // Never returns null: a cache is made on first use if onCreate has not yet made one.
        if (dataSource == null) {
            dataSource = new StatisticalCache();
        }
        return dataSource;
    }

    /**
     * 更新消息数据
     */
    public abstract void onMessageUpdated(EntityBaseMessage message, final int position);

    /**
     * 根据消息ID来查找消息实体
     */
    public CSEntityMessage getMessageById(String messageId) {
        // An empty or null id returns null without searching the cache.
        if (!StringUtils.isEmpty(messageId)) {
            return getDataSource().findMessage(messageId);
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any cache made earlier by getDataSource. The adapter built later in initViews
        // binds to this one.
        dataSource = new StatisticalCache();
    }

    @Override
    public void initViews() {
        super.initViews();
        initRefreshLayout();
    }

    private void initRefreshLayout() {

        rootLayout = (KPSwitchRootLinearLayout) findViewById(R.id.root_view);
        // These ids must be in the layout set before initViews. Without chat_message_list,
        // setLayoutManager below is called on null and throws.
        messageContainer = (CIM_MessageUiContainer) findViewById(R.id.chat_message_list_root);
        messageList = (RecyclerView) findViewById(R.id.chat_message_list);
        layoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(layoutManager);

        // The adapter and the view-type lookup both read getDataSource(), so a position in the
        // list is the same position in the cache.
        adapter = createAdapter();
        messageList.setAdapter(adapter);
        messageList.setItemAnimator(new CIM_DefaultItemAnimator());
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN on the list closes the keyboard and panels. Returning false lets the
                // list still scroll and handle the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hidePanel();
                }
                return false;
            }
        });
    }

    private AdapterForActivity createAdapter() {

        // Built only once; a second initViews reuses the existing adapter.
        if (adapter == null) {

            adapter = AdapterFactory.create(this, new ViewTypeProvider() {
                @Override
                public int getViewType(int position) {
                    // The row's view type comes from the message type and whether the message was
                    // received; the holders below are keyed by those view types.
                    return ChatMessageTypes.toViewType(getDataSource().getMessage(position).getMsgType(),
                            getDataSource().getMessage(position).isReceived());
                }
            })
                    .setDataSource(getDataSource())
                    .addHolder(2001, GroupTextReceiveHolder.class)
                    .addHolder(1001, GroupTextSendHolder.class)
                    .addHolder(2003, GroupImageReceiveHolder.class)
                    .addHolder(1003, GroupImageSendHolder.class)
                    .addHolder(2002, GroupAudioReceiveHolder.class)
                    .addHolder(1002, GroupAudioSendHolder.class)
                    .addHolder(3000, GroupSystemHolder.class)
                    .build();
        }

        return adapter;
    }


    /**
     * 原子任务执行部分
     */
    public void addTask(ChatTask task) {

        // Tasks wait in arrival order; offer on this unbounded deque never rejects a task.
        pendingTasks.offer(task);
        Logger.logWithTag(TAG, "新任务被添加");

        runNextTask();
    }

    private synchronized void runNextTask() {

        // Each call runs at most one task and, when it ran one, posts another call 64 ms later on
        // the list. The chain stops at the first call that finds the queue empty. addTask also
        // calls in directly, so a new task can start before an earlier posted call fires.
        // messageList must exist, so tasks must only start after initViews.
        final ChatTask task = pendingTasks.poll();

        if (task != null) {
            task.execute();
            messageList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runNextTask();
                }
            }, 64);
        }
    }


    public void enqueueHistoryTask() {
        addTask(new LoadHistoryTask(this));
    }

    /**
     * 更新指定位置的消息
     */
    public void enqueueItemTask(int position) {
        addTask(new UpdateMessageTask(this, position));
    }

    public void enqueueRetryTask() {
        addTask(new RetryTask(this));
    }

    public boolean isValidPosition(int position) {
        // Checked against the adapter's count, not the cache's, so initViews must have built the
        // adapter.
        return position >= 0 && position < adapter.getItemCount();
    }

    public KPSwitchRootLinearLayout getRootLayout() {
        return rootLayout;
    }

    public CIM_MessageUiContainer getMessageContainer() {
        return messageContainer;
    }

    public RecyclerView getMessageList() {
        return messageList;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public AdapterForActivity getAdapter() {
        return adapter;
    }

    /**
     * Sends again the message at this position: a sent-message row asks for it after marking the message unsent;
     * the redrawn row then hands it over (handleSentMessage).
     */
    public void resendMessage(int position) {
        // Positions outside the cache are ignored; a valid one is queued as an item update, so the
        // row is redrawn.
        if (position >= 0 && position < getDataSource().getMessageCount()) {
            enqueueItemTask(position);
        }
    }

    /**
     * A sent-message row found its message not sent yet: it is sent (onMessageUpdated marks it sending first, so
     * the next redraw does not hand it over again).
     */
    public void handleSentMessage(EntityBaseMessage message, int position) {
        // A null message or a negative position is ignored; no upper bound is checked here.
        if (message != null && position >= 0) {
            onMessageUpdated(message, position);
        }
    }

    /**
     * Outgoing messages on their way, by message id (see bindLifecycle / onMessageSent).
     */
    private final Map<String, MessageLifecycle> lifecycles = new HashMap<>();

    /**
     * Starts the way of a message just put in the list: it is shown and handed to onMessageUpdated to be sent.
     */
    public void bindLifecycle(MessageLifecycle lifecycle) {
        if (lifecycle == null || lifecycle.getMessage() == null) {
            return;
        }
        // Keyed by message id, so binding a second lifecycle with the same id replaces the first,
        // and only the last one hears onMessageSent.
        lifecycles.put(lifecycle.getMessage().getMsgId(), lifecycle);
        lifecycle.start();
    }

    /**
     * The message with this (local) id reached the server: its lifecycle hears of it once.
     */
    public void onMessageSent(String messageId) {
        // remove() makes the notice one-shot: a second call with the same id finds nothing, and an
        // unknown id does nothing.
        MessageLifecycle lifecycle = lifecycles.remove(messageId);
        if (lifecycle != null) {
            lifecycle.onSent();
        }
    }

    /**
     * A picture of a message row was tapped (the square chat may open it).
     */
    public void onImageClick(ImageView view) {
    }

    /**
     * A sender's avatar or name was tapped.
     */
    public void onProfileClick(ChatProfile sender) {
    }

    /**
     * 下载附件
     */
    public void startDownload(EntityBaseMessage message) {
        GroupChatDownloadService.startDownload(this, message);
    }
}
