package com.cyvaza.courtship.im.activity.group;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.SmartRefreshLayout;
import syvelio.framework.refresh2.a.j;
import syvelio.framework.refresh2.b.d;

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

        // The layout must contain refresh_container. refreshLayout stays null until this runs, so
        // finishRefresh and setLoadMoreEnabled must wait for initViews.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_container);
        refreshLayout.b(android.R.color.white, android.R.color.white);
        refreshLayout.h(0.5f);
        refreshLayout.b(300);
        refreshLayout.d(100.0f);
        refreshLayout.i(2.0f);
        refreshLayout.k(1.0f);
        refreshLayout.c(true);
        refreshLayout.b(false);
        refreshLayout.a(loadMoreListener);
    }

    d loadMoreListener = new d() {
        @Override
        public void a(@NonNull j refreshLayout) {
            // Every callback from the refresh layout is forwarded to onLoadMore.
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
        refreshLayout.c();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.c(enabled);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
