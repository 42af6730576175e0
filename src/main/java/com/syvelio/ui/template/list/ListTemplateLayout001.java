/*
 * Hosts the listview_template view (a RecyclerView plus a SmartRefreshLayout) in a vertical
 * LinearLayout and adds refreshListData, which turns one page of results into updates to an
 * AbstractBuilder cache, the load-more footer, the refresh state and the page status. Set up in
 * order: setLoadMoreEnable before setRecyclerViewAdapter, then setMageListCache and
 * setRefreshUiBehavior before the first refreshListData call with isRefresh true. Most branches
 * end by notifying the original adapter behind the LoadMoreAdapter wrapper, so refreshListData
 * expects load-more to have been enabled when the adapter was set.
 */
package com.syvelio.ui.template.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.loadmore.LoadMoreAdapter;
import syvelio.framework.refresh2.SmartRefreshLayout;

import mage.framework.loadmore.LoadMoreBuilder;

import lib.framework.layout.listener.StatusViewChangeListener;
import app.ui.status.PageStatusController;
import app.ui.refresh.RefreshHost;
import app.ui.refresh.SmartRefreshController;
import app.ui.listkit.api.LifecycleCallback;
import app.ui.holder.LayoutHolder;
import app.base.AbstractBuilder;

import java.util.List;

/**
 * 列表页模板工具包
 *
 * 自带 listview_template 布局，其中有 RecyclerView + SmartRefreshLayout 。
 * 具备列表页的基本功能，包括：
 * - 初始化需要的所有组件
 * - 下拉刷新、上拉加载功能
 * - 页面状态的展示和切换
 */
public final class ListTemplateLayout001 extends LinearLayout {

    // inflater工具，用于加载需要的layout
    private LayoutInflater inflater;

    // 主体View
    private View rootView;

    // RecyclerView
    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerViewAdapter;
    private boolean loadMoreEnable;
    /**
     * Built only when setRecyclerViewAdapter runs with loadMoreEnable true; refreshListData
     * reaches it through getLoadMoreAdapter, so that method needs it to be set.
     */
    private LoadMoreAdapter loadMoreAdapter;

    // 刷新控件
    private SmartRefreshLayout refreshLayout;
    /**
     * Set by setRefreshUiBehavior; startRefresh, and so every refresh branch of refreshListData,
     * throws while it is null.
     */
    private SmartRefreshController refreshPresenter;

    // 页面状态控制器
    private PageStatusController pageStatusPresenter;

    // 加载更多行为
    private LifecycleCallback loadMoreBehavior;

    // 列表数据缓存
    private AbstractBuilder mageListCache;

    public ListTemplateLayout001(Context context) {
        super(context);
        initView(context);
    }

    public ListTemplateLayout001(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListTemplateLayout001(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);

        // 第一步：创建inflater，用于加载last的layout
        inflater = LayoutInflater.from(context);

        // 第二步：加载RecyclerView的layout
        rootView = inflater.inflate(R.layout.listview_template, this, false);
        pageStatusPresenter = new PageStatusController(rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listview_template_rv);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.listview_template_smart_layout);
        // rootView becomes the only child here; headers go in front of it at index 0, so
        // removeHeaderView treats a child count of 1 as having no header.
        addView(rootView);
    }

    /**
     * 获取页面状态控制器
     *
     * @return PageStatusController 页面状态控制器
     */
    public PageStatusController getPageStatusPresenter() {
        return pageStatusPresenter;
    }

    /**
     * 设置状态切换的侦听器
     *
     * @param listener mageTemplateChangeListener
     */
    public void setStatusTemplateChangeListener(StatusViewChangeListener listener) {
        pageStatusPresenter.setStatusListener(listener);
    }

    /**
     * 新增一个 item 装饰品
     *
     * @param decoration RecyclerView.ItemDecoration
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * 用于添加页面中自定义页面状态
     *
     * @param status         页面状态
     * @param pageStatusView 状态对应的视图
     */
    public void showPageStatusView(String status, View pageStatusView) {
        pageStatusPresenter.addStatusView(status, pageStatusView);
    }

    /**
     * 用于添加当前页面状态对应的模板视图，可以直接传递layoutholder
     *
     * @param status 当前页面状态
     * @param holder 状态对象 实例
     */
    public void showPageStatus(String status, LayoutHolder holder) {
        pageStatusPresenter.addStatusView(status, holder.getRootView());
    }

    /**
     * 用于直接传入layout id，快速在header 中 添加 layout
     *
     * @param layoutId R.layout.XXXXXX
     */
    public void addHeaderLayout(int layoutId) {
        // A null parent means layout_ attributes on the inflated root are dropped before the view
        // is inserted at index 0.
        View view = inflater.inflate(layoutId, null);
        addHeaderView(view);
    }

    /**
     * 用于添加一个view在header位置 (不支持跟随自动滚动)
     *
     * @param view 布局view
     */
    public void addHeaderView(View view) {
        // 把HeaderView添加layout上方
        addView(view, 0);
    }

    /**
     * 当数据加载完成后进行调用
     * 用于隐藏当前页面状态视图
     */
    public void hidePageStatus() {
        pageStatusPresenter.showContent();
    }

    /**
     * 返回当前的页面状态
     */
    public String getCurrentStatusTemplate() {
        return pageStatusPresenter.getStatus();
    }

    /**
     * 暴露 LoadMoreAdapter
     */
    public LoadMoreAdapter getLoadMoreAdapter() {
        return loadMoreAdapter;
    }

    /**
     * 暴露 RecyclerView
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 设置页面状态
     */
    public void setCurrentStatusTemplate(@NonNull String status) {
        pageStatusPresenter.showStatus(status);
    }

    /**
     * 判断是否要开启LoadMore功能
     */
    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /**
     * 当刷新数据后，要移除不恰当的header
     */
    public void removeHeaderView() {
        // With headers A then B added, the children are B, A, rootView, and one call removes B;
        // with only rootView present, nothing changes.
        if (getChildCount() != 1) {
            removeViewAt(0);
        }
    }

    /**
     * 根据刷新或加载更多的结果更新列表数据和页面状态
     */
    public <T> void refreshListData(boolean isRefresh, List<T> responseBeen) {
        // A null page is handled apart from an empty one: on refresh it resets the cache, ends the
        // refresh and shows the empty status; on load-more it only switches the footer back to
        // loading. The adapter is notified in both cases.
        if (responseBeen == null) {
            if (isRefresh) {
                mageListCache.restoreDefaults();
                startRefresh();                                   // 关闭刷新状态
                setPageStatus("cj_page_status_empty");            // 页面状态 : 空布局
            } else {
                showLoadMore();                                   // 显示加载更多状态
            }

            // The notification goes to the original adapter that the LoadMoreAdapter wraps, not to
            // the wrapper itself.
            getLoadMoreAdapter().getOriginalAdapter().notifyDataSetChanged();
        } else {
            // 是否刷新状态
            if (isRefresh) {
                mageListCache.restoreDefaults();
                startRefresh();                                   // 关闭刷新状态

                // 返回的数据 长度为0
                if (responseBeen.size() == 0) {
                    // An empty refresh shows the empty status and leaves the footer flags and the
                    // adapter untouched, unlike the null case.
                    setPageStatus("cj_page_status_empty");
                }
                else {
                    // After a non-empty refresh loading is switched on so further pages can load.
                    showLoadMore();                                   // 显示加载更多状态
                    // Each non-empty page, whether refresh or load-more, goes through the same
                    // increasePoolSize then addAll2 pair on the cache.
                    mageListCache.increasePoolSize();
                    mageListCache.addAll2(responseBeen);                // 装填数据
                    getLoadMoreAdapter().getOriginalAdapter().notifyDataSetChanged();
                }
            } else {
                // 没有更多数据
                if (responseBeen.size() == 0) {
                    // An empty load-more page switches loading off and shows "no more".
                    showNoMore();                                             // 显示 再没数据的状态
                    // Only the footer changes on an empty load-more page; the cache is left alone.
                    getLoadMoreAdapter().getOriginalAdapter().notifyDataSetChanged();
                } else {
                    // Worked case: a refresh with 20 items runs restoreDefaults and then passes
                    // the 20 to addAll2; a following load-more with 10 items passes those 10 to
                    // addAll2 without restoreDefaults, because restoreDefaults runs only when
                    // isRefresh is true.
                    mageListCache.increasePoolSize();

                    mageListCache.addAll2(responseBeen);                 // 装填数据

                    getLoadMoreAdapter().getOriginalAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 关闭上拉加载功能
     */
    public void finishLoadMore() {
        // The adapter is null while load-more is disabled or unset, and then the call is ignored;
        // the footer helpers below use the same guard.
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadFinished(true);
        }

    }

    /**
     * 显示没有更多文字状态
     */
    public void showNoMore() {
        if (loadMoreAdapter != null) {
            // Both flags always flip together and opposite each other, and showLoadMore reverses
            // them.
            loadMoreAdapter.setShowNoMoreEnabled(true);
            loadMoreAdapter.setLoadMoreEnabled(false);
        }
    }

    /**
     * 显示开始加载状态
     */
    public void showLoadMore() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setShowNoMoreEnabled(false);
            loadMoreAdapter.setLoadMoreEnabled(true);
        }
    }

    /**
     * 控制页面状态切换（展示预先准备好的view）
     */
    public void setPageStatus(@NonNull String status) {
        pageStatusPresenter.showStatus(status);
    }

    /**
     * 结束刷新状态，未设置刷新控制器时抛出异常
     */
    public void startRefresh() {

        // Throws RuntimeException until setRefreshUiBehavior has run; otherwise it calls
        // stopRefresh on the controller.
        if (refreshPresenter == null) {
            throw new RuntimeException("未初始化刷新Presenter");
        }

        if (refreshPresenter != null) {
            refreshPresenter.stopRefresh();
        }
    }

    /**
     * 设置RecyclerView的LayoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 设置加载更多的事件处理
     *
     * @param loadMoreBehavior 用于控制是否加载更多的监听器
     */
    public void setLoadMoreBehavior(LifecycleCallback loadMoreBehavior) {
        this.loadMoreBehavior = loadMoreBehavior;
    }

    /**
     * 设置是否需要加载更多数据
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    /**
     * 设置列表数据缓存
     */
    public void setMageListCache(AbstractBuilder mageListCache) {
        // Must be set before refreshListData is called, since every refresh path and every
        // non-empty load-more path calls into it.
        this.mageListCache = mageListCache;
    }

    /**
     * 设置RecyclerView的适配器
     *
     * @param recyclerViewAdapter androidx.recyclerview.widget.RecyclerView.Adapter
     */
    public void setRecyclerViewAdapter(RecyclerView.Adapter recyclerViewAdapter) {
        this.recyclerViewAdapter = recyclerViewAdapter;

        // The flag is read only here, so it must be set before the adapter.
        if (loadMoreEnable) {
            loadMoreAdapter = LoadMoreBuilder.with(recyclerViewAdapter)// 构建适配器
                    .setShowNoMoreEnabled(false)// 不显示“没有更多”
                    .setListener(new LoadMoreAdapter.OnLoadMoreListener() {// 设置加载更多监听器
                        @Override
                        public void onLoadMore(LoadMoreAdapter.Enabled holder) {
                            // The behavior is read when the event fires, so it may be set after
                            // the adapter; with none set, the event is ignored.
                            if (
                                    loadMoreBehavior != null) {// 有监听器，触发加载逻辑
                                loadMoreBehavior.onReady();
                            }
                        }
                    })
                    .into(recyclerView);
        } else {
            // The direct install leaves loadMoreAdapter unchanged, so refreshListData can only use
            // a wrapper built by an earlier call.
            recyclerView.setAdapter(recyclerViewAdapter);
        }
    }


    /**
     * 设置刷新控制器（下拉刷新）
     *
     * @param refreshBehavior 刷新回调的监听器
     */
    public void setRefreshUiBehavior(RefreshHost refreshBehavior) {
        // Each call replaces the controller with a new one bound to the same refreshLayout.
        refreshPresenter = new SmartRefreshController(refreshBehavior, refreshLayout);
    }
}
