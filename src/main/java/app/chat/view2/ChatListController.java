/*
 * Finds the message list, message container, background and pull-to-refresh views through a
 * ChatUiKit. It attaches a LinearLayoutManager and the kit's adapter, and binds a RefreshBinder.
 * Each message change goes to the kit's page helper first, and the adapter is notified afterwards.
 * appendMessage records whether the new message lands past the visible rows, and a delayed task
 * later reads that flag to either show the message or scroll to the bottom. Background methods put
 * a resource, a bitmap or a plain color on the ChatBackground view.
 */
package app.chat.view2;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.refresh.MageRefreshContent;

import com.syvelio.ui.chatkit.basekit.ChatUiKit;
import com.syvelio.ui.chatkit.widgets.MessageUiContainer;
import com.syvelio.ui.view.ChatBackground;

import app.ui.expression.RefreshBinder;
import app.ui.refresh.RefreshHost;

import java.util.List;

/**
 * 聊天消息列表的控制器，管理消息列表、下拉刷新和聊天背景
 */

public class ChatListController
{

    // UI 套件
    private ChatUiKit uiKit;

    // 配置类
    private RefreshHost chatConfig;

    // 消息列表
    private RecyclerView recyclerView;

    // 线性排列
    private LinearLayoutManager layoutManager;

    // 消息容器
    private MessageUiContainer messageContainer;

    // 下拉刷新
    private MageRefreshContent refreshContent;

    // 刷新助理
    private RefreshBinder refreshHelper;

    // 消息列表的背景
    private ChatBackground background;

    // 消息列表适配器
    private RecyclerView.Adapter adapter;

    private boolean pendingScroll = false;

    // 是否出现了新消息在下面
    private boolean newMessageBelow = false;

    /*****************************************
     * 构造函数
     *****************************************/

    public ChatListController(@NonNull ChatUiKit uiKit, @NonNull RefreshHost chatConfig)
    {
        // Both fields are set before initViews, which uses uiKit for every lookup and chatConfig
        // for the RefreshBinder.
        this.uiKit = uiKit;
        this.chatConfig = chatConfig;

        // 初始化控件
        initViews();
    }

    /*****************************************
     * 工具方法
     *****************************************/

    /**
     * 获取ChatUIKit
     */
    public static ChatUiKit getUiKit(ChatListController listController)
    {
        return listController.uiKit;
    }

    /**
     * Reads the flag at call time, so the delayed task in appendMessage sees the value left by the
     * latest append.
     */
    public static boolean isNewMessageBelow(ChatListController listController)
    {
        return listController.newMessageBelow;
    }

    /**
     * 初始化下拉刷新插件
     */
    private void initRefreshContent()
    {
        refreshContent = (MageRefreshContent) uiKit.findViewById(R.id.chat_message_list_container_refresh);
        // Needs chatConfig set and the refresh view found first; releaseRefresh guards against
        // this helper still being null.
        refreshHelper = new RefreshBinder(chatConfig, refreshContent);
    }

    /**
     * 验证给定位置是否有效
     */
    private boolean isValidPosition(int position)
    {
        // Accepts 0 up to getItemCount() - 1; negatives and anything at or past the
        // item count are rejected, so refreshItem and insertMessage ignore them.
        return position >= 0 && position < adapter.getItemCount();
    }

    /*****************************************
     * 取值
     *****************************************/

    public RecyclerView.Adapter getAdapter()
    {
        return adapter;
    }

    public LinearLayoutManager getLayoutManager()
    {
        return layoutManager;
    }

    public MessageUiContainer getMessageContainer()
    {
        return messageContainer;
    }

    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    /*****************************************
     * 初始化方法
     *****************************************/

    public void initViews()
    {
        // 初始化消息列表
        recyclerView = (RecyclerView)uiKit.findViewById(R.id.chating_frame_layout_message_list);

        // 初始化消息容器
        messageContainer = (MessageUiContainer)uiKit.findViewById(R.id.chat_layout_message_container);

        // 排布方法
        layoutManager = new LinearLayoutManager(uiKit);
        recyclerView.setLayoutManager(layoutManager);

        // 初始化消息列表适配器
        adapter = uiKit.createRecyclerAdapter();
        // The adapter is created by the kit, and every notify call in this class goes through this
        // same instance.
        recyclerView.setAdapter(adapter);

        // 初始化背景
        background = (ChatBackground) uiKit.findViewById(R.id.chating_text_view_chat_background);

        // 绑定下拉刷新插件
        initRefreshContent();

        // 绑定触摸事件，按下时通知UI套件
        recyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                switch (event.getAction())
                {
                    // 按下
                    case MotionEvent.ACTION_DOWN:
                        // setupViews runs on every press down on the list.
                        getUiKit(ChatListController.this).setupViews();
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles its own touches.
                return false;
            }
        });
    }

    /*****************************************
     * 下拉刷新管线
     *****************************************/

    public void releaseRefresh()
    {
        // Does nothing when no RefreshBinder has been made.
        if (refreshHelper != null)
            refreshHelper.cancelRefresh();
    }

    /*****************************************
     * 消息列表处理管线
     *****************************************/

    /**
     * 更新指定位置的消息
     */
    public void refreshItem(int position)
    {
        // With 8 items, positions 0 to 7 are refreshed, and 8 or -1 are ignored.
        if (!isValidPosition(position))
            return;

        adapter.notifyItemChanged(position);
    }

    /**
     * 更新所有消息
     */
    public void refreshAll()
    {
        // restoreDefaults() on the page helper runs before the adapter is told that everything changed.
        uiKit.createPageHelper().restoreDefaults();
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加并刷新单条消息
     */
    public void appendMessage(final Object item) {
        // 把消息送到后面去
        uiKit.createPageHelper().add2(item);

        // Read after add2, so the count includes the new message and targetIndex is that message's
        // position at the end.
        int messageCount = uiKit.createPageHelper().getItems().size();

        // Worked case: 20 messages give targetIndex 19. With row 17 last visible, 19 > 18 sets the
        // flag; with row 18 visible, 19 > 19 clears it. If nothing is visible,
        // findLastVisibleItemPosition returns -1, and any index above 0 sets the flag.
        int targetIndex = messageCount - 1;

        // 新消息在最后可见项之后超过一条时，记为下方有新消息
        if((targetIndex) > layoutManager.findLastVisibleItemPosition() + 1)
            newMessageBelow = true;
        else
            newMessageBelow = false;

        // 通知列表更新
        adapter.notifyItemInserted(targetIndex);

        // 延迟后显示新消息或滑到底部
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // Runs 100 ms later on the list's UI thread; it shows the message only when the
                // flag is set and the kit enables the item, and otherwise scrolls to the end.
                if(isNewMessageBelow(ChatListController.this) && getUiKit(ChatListController.this).isItemEnabled(item))
                    getUiKit(ChatListController.this).showMessage(item);
                else
                    scrollToBottom();
            }
        }, 100);

    }

    /**
     * 往消息列表最前面添加列表
     */
    public void prependMessages(List<Object> items, boolean scrollToButton) {
        // Null or empty input returns before anything changes, so no empty range is ever notified.
        if (items == null || items.size() == 0)
            return;

        // 放入列表最前面
        uiKit.createPageHelper().getItems().addAll(0, items);

        // 通知列表插入到最前面
        adapter.notifyItemRangeInserted(0, items.size());

        // 需要时滑到底部
        if (scrollToButton)
        {
            // With 10 messages and 3 prepended, the old ones move to positions 3 to 12; the bottom
            // scroll, when requested, is posted 50 ms later.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    scrollToBottom();
                }
            }, 50);
        }
    }

    /**
     * 插入单条消息
     */
    public void insertMessage(int position)
    {
        // Same range rule as refreshItem: positions outside 0 to getItemCount() - 1 return without
        // touching the page helper or the adapter.
        if (!isValidPosition(position))
            return;

        // 直接按照指定位置插入消息
        uiKit.createPageHelper().removeAt(position);

        // 通知列表插入
        adapter.notifyItemInserted(position);
    }

    /**
     * 消息列表数据变化
     */
    public void notifyDataChanged()
    {
        adapter.notifyDataSetChanged();
    }

    /*****************************************
     * 滑动
     *****************************************/

    /**
     * 滑到底部
     */
    public void scrollToBottom() {
        // Returns quietly before the list or its adapter exists; the last index comes from the
        // page helper's size2(), and when that reports 0 nothing scrolls.
        if(recyclerView == null || recyclerView.getAdapter() == null)
            return;

        // If size2() returns 5, the list jumps to index 4 without animation.
        int position = uiKit.createPageHelper().size2() - 1;
        if (position >= 0)
        {
            recyclerView.scrollToPosition(position);
        }
    }

    /*****************************************
     * 背景刷新管线
     *****************************************/

    /**
     * 重置聊天背景
     */
    public void setBackgroundRes(@DrawableRes int resId)
    {
        background.setImageResource(resId);
    }

    public void setBackgroundBitmap(Bitmap bitmap)
    {
        // A null or recycled bitmap is ignored and the previous background stays, since drawing a
        // recycled bitmap throws.
        if(bitmap != null && !bitmap.isRecycled())
            background.setImageBitmap(bitmap);
    }

    public void setBackgroundColor(@ColorInt int color)
    {
        // The image is cleared first so an earlier resource or bitmap does not sit over the color,
        // which is set as the view's background drawable.
        background.setImageBitmap(null);
        background.setBackgroundDrawable(new ColorDrawable(color));
    }

}
