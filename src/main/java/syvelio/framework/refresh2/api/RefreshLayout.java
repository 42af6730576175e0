/*
 * Declares what callers can do with a pull-to-refresh layout: attach a header and footer, register
 * refresh and load-more listeners, switch features on or off, tune colours, heights, drag rate and
 * rebound time, end a refresh or load, mark the list as having no more data, or start a pull from
 * code. Most setters return RefreshLayout, so calls can be chained.
 */
package syvelio.framework.refresh2.api;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.framework.refresh2.constant.RefreshState;
import syvelio.framework.refresh2.listener.OnLoadMoreListener;
import syvelio.framework.refresh2.listener.OnRefreshListener;
import syvelio.framework.refresh2.listener.OnRefreshLoadMoreListener;

/**
 * A layout whose content can be pulled down to refresh and up to load more.
 */
public interface RefreshLayout
{
    @NonNull
    ViewGroup getLayout();

    RefreshLayout setRefreshHeader(@NonNull RefreshHeader header);

    RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer);

    @Nullable
    RefreshHeader getRefreshHeader();

    @Nullable
    RefreshFooter getRefreshFooter();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * Takes one object for both pulls, since OnRefreshLoadMoreListener extends both listener
     * types.
     */
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /**
     * Takes colour values themselves; setPrimaryColorsId below takes colour resource ids instead.
     */
    RefreshLayout setPrimaryColors(int... colors);

    RefreshLayout setPrimaryColorsId(int... colorIds);

    /**
     * Heights are given in dp, not pixels.
     */
    RefreshLayout setHeaderHeight(float dp);

    RefreshLayout setFooterHeight(float dp);

    RefreshLayout setDragRate(float rate);

    RefreshLayout setReboundDuration(int duration);

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout resetNoMoreData();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout closeHeaderOrFooter();

    boolean autoRefresh();

    boolean autoLoadMore();

    /**
     * Callers can group the returned state with RefreshState.isOpening, isDragging or isFinishing.
     */
    @NonNull
    RefreshState getState();

    boolean isRefreshing();

    boolean isLoading();
}
