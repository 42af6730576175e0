/*
 * Sets up the pull-down refresh container so that pulling the chat down calls onLoadMore to fetch
 * older messages. The subclass must call finishRefresh when loading ends, to stop the header
 * animation.
 */
package com.cyvaza.courtship.im.activity.group;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.SmartRefreshLayout;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.listener.OnRefreshListener;

import com.cyvaza.courtship.im.R;

/**
 * 提供下拉加载历史的功能
 */
public abstract class GroupPull2LoadMoreActivity extends GroupChatBaseActivity {

    /**
     * 刷新布局
     */
    private SmartRefreshLayout refreshLayout;

    @Override
    public void initViews() {
        super.initViews();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        // The calls below were written with the refresh library's short (obfuscated) names; they are called by
        // their full names. The pull-down gesture loads older messages.

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_container);
        refreshLayout.setPrimaryColorsId(android.R.color.white, android.R.color.white);
        // The content moves half the finger distance. The 100 dp header can be pulled to twice its
        // height (200 dp), and it fires once pulled its full 100 dp; release animates back over
        // 300 ms.
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderHeight(100.0f);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        refreshLayout.setEnableRefresh(true);
        // Only the pull-down header is used; the footer load-more is off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(loadMoreListener);
    }

    OnRefreshListener loadMoreListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            onLoadMore();
        }
    };

    /**
     * 加载更多数据的事件捕获
     */
    public abstract void onLoadMore();

    /**
     * 结束刷新动画
     */
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Toggles the pull-down header, not the footer, because the header is what loads history
        // here.
        refreshLayout.setEnableRefresh(enabled);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
