/*
 * Builds a list page with a header slot: onCreateView inflates a fixed layout, and initViews finds
 * the RecyclerView, refresh container and a FrameLayout header in it, builds a status controller
 * from the layout and a refresh controller from the refresh container. Subclasses supply the
 * adapter, layout manager, load-more switch and header content. The adapter is wrapped in a
 * LoadMoreAdapter only when the switch is true at view creation, so every load-more method here
 * does nothing when it was false. Status methods reach the controller without a null check, so
 * they may only be called after onCreateView.
 */
package com.syvelio.ui.template.list.list002;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.loadmore.LoadMoreAdapter;
import syvelio.framework.refresh2.SmartRefreshLayout;

import com.syvelio.ui.template.list.ListTemplate;

import lib.framework.layout.listener.StatusViewChangeListener;
import mage.framework.loadmore.LoadMoreBuilder;

import app.ui.holder.LayoutHolder;
import app.ui.refresh.RefreshHost;
import app.ui.refresh.SmartRefreshController;
import app.ui.status.PageStatusController;

/**
 * 模板002，刷新、加载更多（需要手动开启）、空页面、错误页面
 */
public abstract class ListTemplate002
        extends ListTemplate
        implements RefreshHost {

    /**
     * 列表
     */
    private RecyclerView recyclerView;

    /**
     * 加载更多适配器
     */
    private LoadMoreAdapter loadMoreAdapter;

    /**
     * 页面状态控制器
     */
    private PageStatusController statusHelper;

    /**
     * 刷新布局
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * 刷新控制器
     */
    private SmartRefreshController refreshHelper;

    /**
     * 列表头布局
     */
    private FrameLayout headerLayout;

    /**
     * 创建列表适配器，请继承RecyclerView.Adapter进行实现
     */
    public abstract RecyclerView.Adapter createAdapter();

    /**
     * 创建数据列表布局管理器
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * 是否启用加载更多
     */
    public abstract boolean isLoadMoreEnabled();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 加载更多回调
     */
    public abstract void loadMore();

    /**
     * 初始化监听器
     */
    public abstract void initListeners();

    /**
     * 将一个View设置到Header里面
     */
    public abstract void setHeaderLayout(FrameLayout headerLayout);

    /**
     * 初始化各个控件
     */
    private void initViews(View layout){

        recyclerView = layout.findViewById(2131297700);
        refreshLayout = layout.findViewById(2131297817);
        statusHelper = new PageStatusController(layout);
        refreshHelper = new SmartRefreshController(this, refreshLayout);

        recyclerView.setLayoutManager(createLayoutManager());

        // Read once: whether loadMoreAdapter exists is fixed for the life of this view.
        if (isLoadMoreEnabled()) {

            // The wrapper starts with loading off; showLoadMoreFooter or startLoading turn it on.
            // into(recyclerView) attaches the wrapper, so setAdapter is not called on this path.
            loadMoreAdapter = LoadMoreBuilder
                    .with(createAdapter())
                    .setLoadMoreEnabled(false)
                    .setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.LoadMoreState loadMoreView) {
                            // Each trigger from the wrapper calls the subclass's loadMore; the
                            // state argument is not used.
                            ListTemplate002.this.loadMore();
                        }
                    })
                    .into(recyclerView);

        } else{
            // Without load more the subclass adapter is attached directly and loadMoreAdapter
            // stays null.
            recyclerView.setAdapter(createAdapter());
        }

        //设置头布局
        headerLayout = (FrameLayout) layout.findViewById(2131297915);
        // The subclass fills the header before initData runs, so data loading can rely on header
        // views already being in place.
        setHeaderLayout(headerLayout);

        // Runs after the adapter and header are set, so getRecyclerView, getLoadMoreAdapter and
        // getHeaderLayout are usable here.
        initData();
        initListeners();
    }

    /**
     * 显示状态的布局
     * @param statusView 状态布局
     */
    public void showStatusView(String status, View statusView){
        // Registers any view under the status key; showStatusData below does the same with a
        // holder's root view.
        statusHelper.addStatusView(status, statusView);
    }

    /**
     * 显示状态的布局
     */
    public void showStatusData(
            String status,
            LayoutHolder holder){
        statusHelper.addStatusView(status, holder.getRootView());
    }

    /**
     * 重置状态
     */
    public void resetStatus(){ statusHelper.showContent(); }

    /**
     * 获得当前的状态
     */
    public String getStatus(){ return statusHelper.getStatus(); }

    /**
     * 获得加载更多适配器
     * @return 加载更多适配器
     */
    public LoadMoreAdapter getLoadMoreAdapter() {
        return loadMoreAdapter;
    }

    /**
     * 获得页面状态控制器
     */
    public PageStatusController getStatusHelper() {
        // Exposes the controller directly, so callers can reach state not wrapped by the methods
        // here.
        return statusHelper;
    }

    /**
     * 获得列表
     */
    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * 获得头Layout
     */
    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public void setStatusText(@NonNull String text) {
        statusHelper.showStatus(text);
    }

    /**
     * Marks loading as finished on the wrapper without changing the enabled or "no more" flags.
     */
    public void showLoadMoreEnd() {
        if(loadMoreAdapter != null){
            loadMoreAdapter.setLoadMoreFinished(true);
        }
    }

    /**
     * Loading on and "no more" off; hideLoadMore below does the exact opposite.
     */
    public void showLoadMoreFooter() {
        if(loadMoreAdapter != null){
            loadMoreAdapter.setLoadMoreEnabled(true);
            loadMoreAdapter.setShowNoMore(false);
        }
    }

    public void hideLoadMore() {
        if(loadMoreAdapter != null){
            loadMoreAdapter.setLoadMoreEnabled(false);
            loadMoreAdapter.setShowNoMore(true);
        }
    }

    public void setLoadingState(StatusViewChangeListener state){
        statusHelper.setStatusListener(state);
    }

    public void setErrorText(@NonNull String text) {
        statusHelper.setErrorText(text);
    }

    public void finishRefresh() {
        // refreshHelper is assigned in initViews, so before onCreateView this does nothing.
        if (refreshHelper != null){
            refreshHelper.stopRefresh();
        }
    }

    /**
     * Called through RefreshHost; turns loading back on or off from isLoadMoreEnabled and hides
     * the "no more" footer.
     */
    @Override
    public void startLoading() {
        if(loadMoreAdapter != null){
            loadMoreAdapter.setLoadMoreEnabled(isLoadMoreEnabled());
            loadMoreAdapter.setShowNoMore(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // The view is not attached here (attachToRoot is false); initViews runs before it is
        // returned.
        View layout = inflater.inflate(2131493019, container, false);

        initViews(layout);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null checks cover the case where onCreateView never ran; refresh is finished before the
        // status controller is released.
        if (refreshHelper != null) {
            refreshHelper.finishRefresh();
        }
        if (statusHelper != null) {
            statusHelper.release();
        }
    }
}
