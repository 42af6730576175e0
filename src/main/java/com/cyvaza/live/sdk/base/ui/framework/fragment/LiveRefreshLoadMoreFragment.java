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
        return super.createRefreshFooter();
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

    /** Data handed to the page (a jump's JSON): handleResponse takes it. */
    public void onDataReceived(JSONObject response) {
        handleResponse(response);
    }

    /** What the page does with data handed to it; onDataParsed by default. */
    public void handleResponse(JSONObject response) {
        onDataParsed(response);
    }

    /** handleResponse, under the name some pages use; initParams by default. */
    public void onDataParsed(JSONObject response) {
        initParams(response);
    }

    /** The page's parameters handed to it (a jump's JSON); nothing by default. */
    public void initParams(JSONObject params) {
    }

    /** The SDK's list pages have no bar above the list unless they add one (initTitleLayout). */
    @Override
    public void setupTopLayout(FrameLayout topLayout) {
        initTitleLayout(topLayout);
    }

    /** The bar above the list, under the name the older lists use; nothing by default. */
    public void initTitleLayout(FrameLayout titleLayout) {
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
        onStyleChanged(syvelio.app.base.style.StyleManager.getInstance().getCurrentStyle());
    }

    /** The app's skin changed, as the page style of the new skin; nothing by default. */
    public void onStyleChanged(syvelio.app.base.style.StyleConfig styleConfig) {
    }

    /* ---------- refresh and load more ---------- */

    /** Ends the refresh animation only (the SDK lists override finishRefresh/finishLoadMore with their own page logic). */
    public void stopRefreshing() {
        if (getRefreshLayout() != null) {
            getRefreshLayout().finishRefresh();
        }
    }

    public void stopLoadingMore() {
        if (getRefreshLayout() != null) {
            getRefreshLayout().finishLoadMore();
        }
    }

    /** Whether a pull may load more now (isLoadMoreEnabled by default); a pull while it is false only ends the footer. */
    public boolean canLoadMore() {
        return isLoadMoreEnabled();
    }

    /** Whether the list loads further pages at all (true by default). */
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /** The list's content area is built: onLayoutReady, the hook under the name the Fx panel pages use. */
    @Override
    public void onContentLayoutCreated(FrameLayout contentContainer) {
        super.onContentLayoutCreated(contentContainer);
        onLayoutReady(contentContainer);
    }

    public void onLayoutReady(FrameLayout contentContainer) {
    }

    /** Refreshes the list now (the pull-to-refresh header shows). */
    public void autoRefresh() {
        if (getRefreshLayout() != null) {
            getRefreshLayout().autoRefresh();
        }
    }

    /** getAdapter, under the name the Fx panel pages use. */
    public androidx.recyclerview.widget.RecyclerView.Adapter getListAdapter() {
        return getAdapter();
    }

    /** getContentLayout, under the name the Fx panel pages use. */
    public View getPageRootView() {
        return getContentLayout();
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getRefreshLayout() != null) {
            getRefreshLayout().setOnLoadMoreListener(layout -> {
                if (canLoadMore()) {
                    onLoadMore(layout);
                } else {
                    layout.finishLoadMore();
                }
            });
        }
    }

    /** stopRefreshing / stopLoadingMore, under the names the older lists use. */
    public void stopRefresh() {
        stopRefreshing();
    }

    public void stopLoadMore() {
        stopLoadingMore();
    }

    /**
     * A pull to refresh / to load more, as the older lists take it: with the header or footer
     * that was pulled. Lists that override onRefresh(RefreshLayout) / onLoadMore(RefreshLayout)
     * don't come here.
     */
    @Override
    public void onRefresh(@androidx.annotation.NonNull syvelio.framework.refresh2.api.RefreshLayout refreshLayout) {
        onRefresh(refreshLayout.getRefreshHeader());
    }

    @Override
    public void onLoadMore(@androidx.annotation.NonNull syvelio.framework.refresh2.api.RefreshLayout refreshLayout) {
        onLoadMore(refreshLayout.getRefreshFooter());
    }

    public void onRefresh(syvelio.framework.refresh2.api.RefreshView refreshView) {
    }

    public void onLoadMore(syvelio.framework.refresh2.api.RefreshView refreshView) {
    }

    /** True once the last page is loaded: loading more stops. */
    public void setNoMoreData(boolean noMoreData) {
        if (getRefreshLayout() != null) {
            getRefreshLayout().setNoMoreData(noMoreData);
        }
    }

    /** Loads again after an error: the list is shown and refreshed. */
    public void reload() {
        retryLoad();
    }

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

    /** showErrorPage, under the names some lists use. */
    public void showErrorView() {
        showErrorPage();
    }

    public void showLoadError() {
        showErrorPage();
    }

    /** showEmptyPage, under the name the older lists use. */
    public void showEmptyLayout() {
        showEmptyPage();
    }

    /** Shows the empty view (createEmptyView) over the list. */
    public void showEmptyPage() {
        // back to the list's status only when another shows: each change to it refreshes the list again
        if (getStatusLayout() == null || !STATUS_NORMAL.equals(getStatusLayout().getCurrentStatus())) {
            showNormal();
        }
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

    /* ---------- refresh on start ---------- */

    /** Whether the list refreshes by itself when the page starts (the SDK pages' name). */
    public boolean isAutoRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isAutoRefreshOnStart() {
        return isAutoRefreshEnabled();
    }

    /** A colour of the app's resources. */
    public int getColorById(int colorRes) {
        return androidx.core.content.ContextCompat.getColor(requireContext(), colorRes);
    }

    /** The view shown while the first page loads (none by default: the list's own refresh shows). */
    public View createLoadingView(PageStatusLayout layout) {
        return createStatusView(layout);
    }

    /** createLoadingView, under the name some pages use; none by default. */
    public View createStatusView(PageStatusLayout layout) {
        return null;
    }

    /** The list's data changed: it is drawn again. */
    public void notifyListChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** A load ended: the refresh and load-more indicators stop. */
    public void setDataLoaded(boolean loaded) {
        if (loaded) {
            stopRefreshing();
            stopLoadingMore();
        }
    }

    /* ---------- broadcasts (registerActions) ---------- */

    @Override
    public void onIntentResult(String action, android.content.Intent intent) {
        super.onIntentResult(action, intent);
        onReceive(action, intent);
    }

    /** A broadcast the page registered for (registerActions); nothing by default. */
    public void onReceive(String action, android.content.Intent intent) {
    }

    /* ---------- containers ---------- */

    @Override
    public void setupHeaderContainer(FrameLayout headerContainerView) {
        super.setupHeaderContainer(headerContainerView);
        setupHeader(headerContainerView);
    }

    @Override
    public void setupFooterContainer(FrameLayout footerContainerView) {
        super.setupFooterContainer(footerContainerView);
        setupFooter(footerContainerView);
    }

    /** What goes above the list (nothing by default). */
    public void setupHeader(FrameLayout header) {
        onCreateHeader(header);
    }

    /** setupHeader, under the name some lists use; addHeaderView by default. */
    public void onCreateHeader(FrameLayout header) {
        addHeaderView(header);
    }

    /** setupHeader, under the name the older lists use; nothing by default. */
    public void addHeaderView(FrameLayout header) {
    }

    /** What goes below the list (nothing by default). */
    public void setupFooter(FrameLayout footer) {
    }

    /** The page's whole content (list and status views). */
    public View getContentLayout() {
        return getView();
    }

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
