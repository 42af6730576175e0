package com.cyvaza.live.sdk.base.ui.framework.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshFooter;

import org.json.JSONObject;

/**
 * The live SDK's list page (live room lists, mic lists): a pull-to-refresh, load-more list of the
 * app's list template, under the names the SDK's pages use (stopRefreshing, setNoMoreData,
 * showEmptyPage, getTopContainer, ...), with an optional skin (isThemeSupported / onThemeChanged).
 */
public abstract class LiveRefreshLoadMoreFragment extends ABTRefreshLoadMoreFragment {

    /* ---------- what the page makes ---------- */

    /** The footer shown while loading more (the template's by default). */
    public RefreshFooter createRefreshFooter() {
        return super.createLoadMoreListener();
    }

    @Override
    public RefreshFooter createLoadMoreListener() {
        return createRefreshFooter();
    }

    /** The view shown when the list is empty (none by default). */
    public View createEmptyView(PageStatusLayout layout) {
        return null;
    }

    /** Without a network the error view is shown. */
    @Override
    public View createBadNetView(PageStatusLayout layout) {
        return createErrorView(layout);
    }

    /* ---------- data ---------- */

    /** Data handed to the page (a jump's JSON). */
    public void onDataReceived(JSONObject response) {
    }

    @Override
    public void onJsonData(JSONObject jsonObject) {
        onDataReceived(jsonObject);
    }

    /** Whether the page follows the app's skin (onThemeChanged). */
    public boolean isThemeSupported() {
        return false;
    }

    /** The app's skin changed. */
    public void onThemeChanged(BaseCache cache) {
    }

    /* ---------- refresh and load more ---------- */

    public void stopRefreshing() {
        finishRefresh();
    }

    public void stopLoadingMore() {
        finishLoadMore();
    }

    /** True once the last page is loaded: loading more stops. */
    public void setNoMoreData(boolean noMoreData) {
        if (getRefreshLayout() != null) {
            getRefreshLayout().setNoMoreData(noMoreData);
        }
    }

    /** Loads again after an error: the list is shown and refreshed. */
    public void retryLoad() {
        showNormal();
        autoRefreshOnStart();
    }

    /* ---------- page states ---------- */

    public void showContent() {
        showNormal();
    }

    public void showErrorPage() {
        showError();
    }

    /** Shows the empty view (createEmptyView) over the list. */
    public void showEmptyPage() {
        showNormal();
        FrameLayout container = getEmptyContainer();
        if (container == null) {
            return;
        }
        if (container.getChildCount() == 0) {
            View empty = createEmptyView(getStatusLayout());
            if (empty != null) {
                container.addView(empty);
            }
        }
        container.setVisibility(View.VISIBLE);
    }

    /* ---------- containers ---------- */

    public FrameLayout getTopContainer() {
        return getTopLayout();
    }

    public FrameLayout getBottomContainer() {
        return getFooterContainer();
    }

    public ViewGroup getRootContainer() {
        return getView() instanceof ViewGroup ? (ViewGroup) getView() : null;
    }

    public PageStatusLayout getPageStatusLayout() {
        return getStatusLayout();
    }
}
