/*
 * Base presenter for a scrolling list of live-room events. init asks the subclass for a root view,
 * its widgets, a RecyclerView, an event store, a layout manager and a RecyclerView adapter, then
 * wires them and installs a scroll listener; a null root view or RecyclerView stops init early and
 * leaves the list fields null, which turns addMessage, addMessages and removeEvent into no-ops.
 * Each of those changes eventAdapter, then calls notifyDataSetChanged, and follows the newest
 * entry only while canScrollDown is false.
 */
package app.live.sdk.core.room.ui.event;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.presenter.RoomPanelPresenter;
import app.live.room.presenter.LiveEventHandler;

import syvelio.framework.adapter.template.AdapterForFragment;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.hw.HWSeatExpressionEvent;
import com.cyvaza.common.live.sdk.base.utils.RecyclerViewScrollHelper;

import app.live.sdk.core.room.ui.event.adapter.LiveEventAdapter;

import java.util.List;

public abstract class LiveEventPresenter<T extends RoomPanelPresenter> implements LiveEventHandler{

    public final static int PAGE_SIZE = 20;

    /**
     * 外层容器
     */
    public FrameLayout container;

    /**
     * 内部的RecyclerView
     */
    public RecyclerView recyclerView;

    /**
     * 事件数据添加器
     */
    public LiveEventAdapter eventAdapter;

    /**
     * RecyclerView的数据适配器
     */
    public AdapterForFragment adapter;

    /**
     * RecyclerView的排列组织器
     */
    public RecyclerView.LayoutManager layoutManager;

    /**
     * RecyclerView的根View
     */
    public View rootView;

    public T presenter;

    /**
     * 是否还能向下滑动（为false时表示已在最底部）
     */
    public boolean canScrollDown = false;


    public LiveEventPresenter(T presenter){
        this.presenter = presenter;
    }


    /**
     * Reports every event as handled without adding it; entries reach the list only through
     * addMessage and addMessages.
     */
    @Override
    public boolean handleEvent(LiveEvent event){
        return true;
    }

    /**
     * 实现life circle的初始化周期
     */
    @Override
    public void init(){

        // The root view must exist before initViews runs, and the RecyclerView is fetched only
        // after initViews.
        rootView = createDefaultConfig();
        if(rootView == null){
            return;
        }

        /*
         * 初始化内部Widget
         */
        initViews();

        recyclerView = getRecyclerView();
        if(recyclerView == null){
            return;
        }

        // 初始化事件适配器
        eventAdapter = createEventAdapter();

        // 初始化布局器
        layoutManager = createLayoutManager();

        // 初始化数据适配器
        adapter = createAdapter();

        // 将适配器设置给recyclerView
        recyclerView.setAdapter(adapter);

        // 应用layoutManager
        recyclerView.setLayoutManager(layoutManager);

        // 加入滚动监听
        addScrollListener();
    }


    /**
     * canScrollDown is refreshed only when the scroll state changes, not on each scrolled offset,
     * so it starts false and the list keeps following new entries until the user first scrolls;
     * canScrollVertically(1) is true while content remains below.
     */
    public void addScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState){
                super.onScrollStateChanged(recyclerView, newState);

                // 检查滚动位置，是否滚到底部
                canScrollDown = recyclerView.canScrollVertically(1);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 提供初始化时需要的presenter对象
     */
    public abstract T getView();

    /**
     * 初始化构造所有的impl View组件
     */
    public abstract void initViews();

    public abstract void setup();

    /**
     * 子类通过此方法创建recyclerView的根视图
     */
    public abstract View createDefaultConfig();

    /**
     * 子类通过此方法创建recyclerView的布局器
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * 创建Recyclerview的适配器
     */
    public abstract AdapterForFragment createAdapter();

    /**
     * 创建eventAdapter
     */
    public abstract LiveEventAdapter createEventAdapter();

    public abstract FrameLayout createContainer();

    public abstract RecyclerView getRecyclerView();

    public abstract View getContentView();

    /**
     * 重置事件数据
     */
    @Override
    public void reset(){

        if(eventAdapter != null){
            eventAdapter.restoreDefaults();
        }

    }

    @Override
    public void onDestroy(){

    }

    /**
     * 插入事件
     */
    public synchronized void addMessage(LiveEvent event){

        // Synchronized with addMessages and removeEvent on this presenter; returns when init
        // stopped early or the event is null.
        if(eventAdapter == null || adapter == null || recyclerView == null || event == null){
            return;
        }

        // 表情事件的文字为空时不插入
        if(event.getMsgType() == 1032){
            HWSeatExpressionEvent hwSeatExpressionEvent = (HWSeatExpressionEvent) event;
            if(hwSeatExpressionEvent.getProp() == null || TextUtils.isEmpty(hwSeatExpressionEvent.getProp().getContent())){
                return;
            }
        }

        eventAdapter.add(event);
        adapter.notifyDataSetChanged();

        // 当没有滑动过的时候，一直滑到最下方
        if(!canScrollDown){
            // The layout manager is cast to LinearLayoutManager, so createLayoutManager must
            // return one. The jump is immediate: with 5 items after the add, position 4 is the
            // target.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
        }

    }

    /**
     * 插入一组事件
     */
    public synchronized void addMessages(List<LiveEvent> list){

        if(eventAdapter == null || adapter == null || recyclerView == null || list == null || list.size() == 0){
            return;
        }

        eventAdapter.addAll(list);
        adapter.notifyDataSetChanged();

        // 已在底部时滚动到最后一条
        if(!canScrollDown){
            // Unlike addMessage, a batch scrolls smoothly through the helper rather than jumping.
            RecyclerViewScrollHelper.smoothScrollToPosition(recyclerView, adapter.getItemCount() - 1);
        }

    }

    /**
     * 删除事件
     */
    public synchronized void removeEvent(LiveEvent event){

        if(eventAdapter == null || adapter == null || recyclerView == null){
            return;
        }

        // A null event is not rejected here, unlike addMessage, and the adapter is notified
        // whether or not anything was removed.
        eventAdapter.getItems().remove(event);
        adapter.notifyDataSetChanged();
    }

}
