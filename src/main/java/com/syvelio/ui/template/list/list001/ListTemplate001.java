/*
 * Builds a list page: onCreateView inflates a fixed layout and initViews finds a refresh container
 * and a RecyclerView in it, then builds a status controller from the whole layout and a refresh
 * controller from the refresh container. Subclasses supply the adapter, layout manager, optional
 * decoration and the load-more switch. The adapter is wrapped in a LoadMoreAdapter only when that
 * switch is true at view creation, so every load-more method here does nothing when it was false.
 * The status methods reach the controller without a null check, so they may only be called after
 * onCreateView.
 */
package com.syvelio.ui.template.list.list001;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * 模板001，刷新、加载更多（需要手动开启）、空页面、错误页面
 */
public abstract class ListTemplate001 extends ListTemplate implements RefreshHost {

    /**
     * 刷新容器
     */
    private SmartRefreshLayout refreshLayout;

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
     * 刷新控制器
     */
    private SmartRefreshController refreshHelper;

    /**
     * 创建列表适配器，请继承RecyclerView.Adapter进行实现
     */
    public abstract RecyclerView.Adapter createAdapter();

    /**
     * 创建数据列表布局管理器
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * 创建一个列表分割线
     */
    public RecyclerView.ItemDecoration createItemDecoration(){ return null; }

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
     * 初始化各个控件
     */
    private void initViews(View layout){

        refreshLayout = layout.findViewById(2131297817);
        recyclerView = layout.findViewById(2131297700);
        statusHelper = new PageStatusController(layout);
        refreshHelper = new SmartRefreshController(this, refreshLayout);

        recyclerView.setLayoutManager(createLayoutManager());

        // The switch is read once here, so whether loadMoreAdapter exists is fixed for the life of
        // this view; startLoading reads it again only to turn loading on or off.
        if (isLoadMoreEnabled()) {

            // The wrapper starts with loading off and the "no more" footer allowed;
            // enableLoadMore, showLoadMoreFooter or startLoading turn loading on.
            // into(recyclerView) attaches the wrapper, so no separate setAdapter call is made on
            // this path.
            loadMoreAdapter = LoadMoreBuilder
                    .with(createAdapter())
                    .setLoadMoreEnabled(false)
                    .setShowNoMoreEnabled(true)
                    .setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.LoadMoreState loadMoreView) {
                            // Each trigger from the wrapper calls the subclass's loadMore; the
                            // state argument is not used.
                            ListTemplate001.this.loadMore();
                        }
                    })
                    .into(recyclerView);

        } else {
            // Without load more the subclass adapter is attached directly and loadMoreAdapter
            // stays null.
            recyclerView.setAdapter(createAdapter());
        }

        // These run after the adapter is attached, so subclasses can use getRecyclerView,
        // getLoadMoreAdapter and getRefreshLayout inside them.
        initData();
        initListeners();
        // A decoration is added only when the override returns non-null; the default returns null,
        // so none is added.
        if(createItemDecoration() != null){
            recyclerView.addItemDecoration(createItemDecoration());
        }
    }

    /**
     * 显示状态的布局
     */
    public void showStatus(
            String status,
            LayoutHolder holder){
        // The holder's root view is registered with the controller under the given status key;
        // holder must not be null.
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
     * 获得列表
     */
    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * 获得刷新View
     */
    public SmartRefreshLayout getRefreshLayout(){ return refreshLayout; }

    public void setStatusText(@NonNull String text) {
        statusHelper.showStatus(text);
    }

    /**
     * Only turns loading on; the "no more" footer setting is left as it was.
     */
    public void enableLoadMore() {
        if(loadMoreAdapter != null){
            loadMoreAdapter.setLoadMoreEnabled(true);
        }
    }

    /**
     * Shows the loading footer: loading on, "no more" off. hideLoadMore below does the exact
     * opposite.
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

    /**
     * 完成刷新
     */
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

        // The view is not attached here (attachToRoot is false); it is returned to the caller
        // after initViews, which also runs initData and initListeners.
        View layout = inflater.inflate(2131493018, container, false);

        initViews(layout);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both controllers are null-checked because they exist only if onCreateView ran; refresh
        // is stopped before the status controller is released.
        if (refreshHelper != null) {
            refreshHelper.stopRefresh();
        }
        if (statusHelper != null) {
            statusHelper.release();
        }
    }
}
