/*
 * Builds the chat message list on top of the pull-to-load layer. It sets up a RecyclerView with a
 * LinearLayoutManager and an adapter whose row types come from the chat config and whose item
 * listener is the conversation's message cache. A background view can show a resource, bitmap, URL
 * image or plain color. List changes are queued as ChatTask objects (indexed, notify, refresh) and
 * run one per call of runPendingTask, each run posting the next drain 64 ms later. Views are
 * looked up in initPanels, so getters and task methods see null until it has run.
 */
package syvelio.chat.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.chat.R;
import syvelio.chat.anim.CIM_DefaultItemAnimator;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.services.CIM_DownloadService;
import syvelio.chat.widget.CIM_MessageUiContainer;
import syvelio.chat.widget.MageChatBackground;
import syvelio.framework.adapter.template.AdapterForActivity;

import app.adapter.AdapterFactory;
import app.core.log.Logger2;
import app.util.StringUtils;
import app.image.loader.ImageLoader;

import app.chat.callback.MessageListCallback;
import app.chat.task.ChatTask;
import app.chat.task.IndexedTask;
import app.chat.task.NotifyTask;
import app.chat.task.RefreshTask;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedDeque;

public abstract class CIM_ChatMessageListActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_Pull2LoadMoreActivity<FieldType, ConType> implements MessageListCallback {

    // 对话列表的视图
    private RecyclerView recyclerView;

    // 布局管理器
    private LinearLayoutManager layoutManager;

    // ChatView的背景图
    private MageChatBackground chatBackground;

    // 适配器
    private AdapterForActivity adapter;

    // UI面板
    private CIM_MessageUiContainer uiContainer;

    // LOG用的标识
    private final String tag = "CIM_ChatMessageListActivity";

    private boolean pending = false;

    //对话列表执行中的任务
    private ConcurrentLinkedDeque<ChatTask> taskQueue = new ConcurrentLinkedDeque<>();

    /**
     * Creates the adapter on the first call only and returns the same instance afterwards, so row
     * types and the listener are registered once; getChatConfig() and getConversation() must be
     * non-null by then.
     */
    private AdapterForActivity initAdapter() {

        if (adapter == null) {

            adapter = AdapterFactory.createActivityAdapter(
                    this,
                    getChatConfig().getMessageListSettings().getAdapterSettings());

            ArrayList<Pair<Integer, Class>> items = getChatConfig().getMessageListSettings().getItemTypes();
            for (int i = 0; i < items.size(); i++) {

                Pair<Integer, Class> itemPair = items.get(i);
                adapter.registerSimpleItemType(
                        itemPair.first,
                        itemPair.second);

            }

            // The conversation's message cache becomes the adapter's item listener, and reset()
            // comes last, after every row type is registered.
            adapter.setItemListener(getConversation().getChatFieldsCache())
                    .reset();
        }

        return adapter;

    }

    private void initRecyclerView() {

        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(initAdapter());

        RecyclerView.ItemAnimator animator = new CIM_DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);

        // Any finger-down on the list calls initChatView, the same call Back makes in
        // CIM_ChatTemplate while the panel is open.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        initChatView();
                        break;
                    }

                }

                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and its rows still get the touch.
                return false;
            }

        });

    }

    // 执行队列中的下一个任务
    public static void drainTasks(CIM_ChatMessageListActivity activity) {
        activity.runPendingTask();
    }

    /**
     * Runs at most one queued task per call, then posts another call on the RecyclerView 64 ms
     * later. The chain stops, without posting, at the first call that finds the queue empty.
     * Because addTask also calls this, a task added to an empty queue runs at once. synchronized
     * keeps two threads from running tasks at the same moment.
     */
    private synchronized void runPendingTask() {
        ChatTask task = taskQueue.poll();
        if (task == null) {
            return;
        }
        task.run();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                drainTasks(CIM_ChatMessageListActivity.this);
            }
        }, 64);
    }

    /**
     * Queues the task at the tail and runs the head at once; the task that runs may be an earlier
     * one still waiting, not this one.
     */
    public void addTask(ChatTask task) {
        taskQueue.offer(task);
        Logger2.debug(tag, "新任务被添加");
        runPendingTask();
    }

    // ------- Public Methods -------

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public AdapterForActivity getAdapter() {
        return adapter;
    }

    public CIM_MessageUiContainer getUiContainer() {
        return uiContainer;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * True for 0 to getItemCount()-1: with 5 rows, 4 is valid and 5 or -1 are not; the adapter
     * must already exist.
     */
    public boolean isValidPosition(int index) {
        return index >= 0 && index < adapter.getItemCount();
    }

    public void downloadMessage(FieldType message) {
        CIM_DownloadService.startDownload(this, message);
    }

    public void removeMessage3(int index) {
        getConversation().removeMessage(index);
    }

    public void addIndexedTask(int index) {
        addTask(new IndexedTask(this, index));
    }

    public void addNotifyTask() {
        addTask(new NotifyTask(this));
    }

    public void addRefreshTask() {
        addTask(new RefreshTask(this));
    }

    public void setBackgroundResource(@DrawableRes int resource) {
        chatBackground.setImageResource(resource);
    }

    public void setBackgroundBitmap(Bitmap bm) {

        // Null or recycled bitmaps are ignored and the current background stays, since Android
        // cannot draw a recycled bitmap.
        if (bm == null || bm.isRecycled())
            return;

        chatBackground.setImageBitmap(bm);
    }

    public void setBackgroundUrl(String source) {
        if (!StringUtils.isEmptyOrNull(source)) {
            ImageLoader.with(this)
                    .load(source)
                    .into(chatBackground);
        }
    }

    public void setBackgroundColor2(@ColorInt int color) {
        // The image is cleared first so it does not hide the color drawable set behind it.
        chatBackground.setImageBitmap(null);
        chatBackground.setBackgroundDrawable(new ColorDrawable(color));
    }


    // ------- Abstract Methods -------

    public abstract void onMessageClick(FieldType message, int position);

    public abstract void onMessageLongClick(FieldType message);

    public abstract void onMessageDelete(FieldType message);

    public abstract void onMessageReload(FieldType message);


    // ------- Life Cycle Methods -------

    @Override
    public void initPanels() {

        super.initPanels();

        uiContainer = findViewById(R.id.ui_container);

        chatBackground = findViewById(R.id.chat_background);
        chatBackground.setBackgroundColor(getChatConfig().getMessageListSettings().getBackgroundColor());

        initRecyclerView();

    }

}
