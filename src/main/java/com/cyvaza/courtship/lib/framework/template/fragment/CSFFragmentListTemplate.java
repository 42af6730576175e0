/*
 * Builds a list page with pull-to-refresh and load-more on top of ABTRefreshLoadMoreFragment. It
 * forwards the base class's setup hooks to simpler overridable ones and manages three visible
 * states. Normal and error pages switch through the base status layout, while the empty page is a
 * separate container shown over the normal page; the show methods keep these two in step. Data
 * setup runs once per view creation and chooses onInitData or onRestoreData from the saved state.
 */
package com.cyvaza.courtship.lib.framework.template.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.skin.SkinConfig;

import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;
import syvelio.app.base.theme.ColorTheme;
import syvelio.framework.layout.PageStatusLayout;

import org.json.JSONObject;

/**
 * 类描述：带刷新和加载更多的列表模板（Fragment版）。
 * <p>
 * 在 ABTRefreshLoadMoreFragment 之上提供列表页常用的钩子和操作：
 * 各区域的初始化（initHeaderLayout / initListContainer / initFooterLayout / initBottomContainer /
 * initPageStatusContainer）、空页面和错误页面（createEmptyView / createEmptyPage、createErrorView /
 * createErrorPage），以及 showContentPage / showEmptyPage / showErrorPage、setNoMoreData、autoRefresh 等。
 */
public abstract class CSFFragmentListTemplate extends ABTRefreshLoadMoreFragment {

    /** 空页面所在的容器（在列表上方，默认隐藏） */
    private FrameLayout emptyContainer;

    /** 子类标记的"正在下拉刷新" */
    private boolean refreshing = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The status and refresh layouts are read only after the base view has been created.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // 状态容器（正常/错误页面所在的布局）
        initPageStatusContainer(getStatusLayout());

        // 是否允许下拉刷新
        if (getRefreshLayout() != null) {
            // Skipped when the base class gives no refresh layout; the same null guard wraps every
            // refresh-layout call below.
            getRefreshLayout().setEnableRefresh(enableRefresh());
        }

        // 页面数据：首次创建 onInitData，重建时 onRestoreData
        if (savedInstanceState == null) {
            // A first creation passes null; a recreated page gets its saved Bundle instead.
            onInitData(null);
        } else {
            onRestoreData(savedInstanceState);
        }
        return rootView;
    }

    /** 页面首次创建时的数据初始化（子类覆写） */
    public void onInitData(Bundle savedState) {
    }

    /** 页面重建时恢复数据（子类覆写） */
    public void onRestoreData(Bundle savedState) {
    }

    /** 换肤：新皮肤作为 ColorTheme 交给 onThemeChanged */
    @Override
    public void onMessageReceived(SkinConfig skinConfig) {
        super.onMessageReceived(skinConfig);
        // A null skin is passed on as a null theme, so overrides must accept null.
        onThemeChanged(skinConfig == null ? null : new ColorTheme(skinConfig));
    }

    /** 主题变了（子类覆写，例如让列表按新颜色重新绑定） */
    public void onThemeChanged(ColorTheme newColorTheme) {
    }

    // ------------------------------------------------------------
    // 区域初始化：ABTPageStatusFragment / ABTRefreshLoadMoreFragment 的钩子转给列表模板的钩子
    // ------------------------------------------------------------

    @Override
    public void setupTopLayout(FrameLayout topLayout) {
    }

    @Override
    public void setupBottomLayout(FrameLayout bottomLayout) {
        // The base bottom setup runs before the subclass's initBottomContainer adds its own views.
        super.setupBottomLayout(bottomLayout);
        initBottomContainer(bottomLayout);
    }

    @Override
    public void setupHeaderContainer(FrameLayout headerContainerView) {
        initHeaderLayout(headerContainerView);
    }

    @Override
    public void setupContentContainer(FrameLayout contentContainerView) {
        initListContainer(contentContainerView);
    }

    @Override
    public void setupFooterContainer(FrameLayout footerContainerView) {
        initFooterLayout(footerContainerView);
    }

    @Override
    public void setupEmptyContainer(FrameLayout emptyContainerView) {
        // Kept so the show methods can toggle the empty page later.
        emptyContainer = emptyContainerView;
        View emptyView = createEmptyView(getStatusLayout());
        // The default createEmptyPage returns null, so the container stays empty and showEmptyPage
        // then reveals nothing.
        if (emptyView != null) {
            emptyContainerView.addView(emptyView);
        }
        // 有数据前不显示空页面
        emptyContainerView.setVisibility(View.GONE);
    }

    /** 页面底部区域（列表外） */
    public void initBottomContainer(FrameLayout bottomContainer) {
    }

    /** 列表上方的头部区域 */
    public void initHeaderLayout(FrameLayout headerLayout) {
        // Delegates to onCreateHeader, so a subclass can override either level.
        onCreateHeader(headerLayout);
    }

    /** 列表上方的头部内容（子类覆写，加入 contentLayout） */
    public void onCreateHeader(FrameLayout contentLayout) {
    }

    /** 列表所在的内容区域 */
    public void initListContainer(FrameLayout listContainer) {
    }

    /** 列表下方的页脚区域 */
    public void initFooterLayout(FrameLayout footerLayout) {
    }

    /** 页面状态容器（正常、错误页面在其中切换） */
    public void initPageStatusContainer(FrameLayout pageStatusContainer) {
    }

    /** 是否允许下拉刷新 */
    public boolean enableRefresh() {
        // Read once in onCreateView; changing the answer later has no effect on the refresh
        // layout.
        return true;
    }

    // ------------------------------------------------------------
    // 空页面、错误页面
    // ------------------------------------------------------------

    /** 空页面，默认取 createEmptyPage */
    public View createEmptyView(PageStatusLayout statusLayout) {
        return createEmptyPage(statusLayout);
    }

    /** 空页面，默认没有 */
    public View createEmptyPage(PageStatusLayout statusLayout) {
        return null;
    }

    /** 错误页面，默认取 createErrorPage */
    @Override
    public View createErrorView(PageStatusLayout statusLayout) {
        return createErrorPage(statusLayout);
    }

    /** 错误页面，默认是一行点击重试的提示，点击后重新刷新 */
    public View createErrorPage(PageStatusLayout statusLayout) {
        // Built from the status layout's context and fills the whole area, so the entire page can
        // be tapped.
        TextView errorView = new TextView(statusLayout.getContext());
        errorView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView.setGravity(Gravity.CENTER);
        errorView.setText("加载失败，点击重试");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the error page first, then starts a pull-to-refresh; without a refresh
                // layout the retry only restores the list.
                showContentPage();
                autoRefresh();
            }
        });
        return errorView;
    }

    /** 网络断开时也显示错误页面（showErrorPage），不单独设置 */
    @Override
    public View createBadNetView(PageStatusLayout statusLayout) {
        return null;
    }

    // ------------------------------------------------------------
    // 页面状态
    // ------------------------------------------------------------

    private boolean isNormalShowing() {
        return getStatusLayout() != null && STATUS_NORMAL.equals(getStatusLayout().getCurrentStatus());
    }

    /** 显示列表内容 */
    public void showContentPage() {
        if (emptyContainer != null) emptyContainer.setVisibility(View.GONE);
        // 已经是正常页面时不再切换（切换到正常页面会触发自动刷新）
        if (getStatusLayout() != null && !isNormalShowing()) showNormal();
    }

    /** 显示空页面 */
    public void showEmptyPage() {
        // Switches to the normal page first, because the empty page is only a container toggled on
        // top of it, not a status of the layout.
        if (getStatusLayout() != null && !isNormalShowing()) showNormal();
        if (emptyContainer != null) emptyContainer.setVisibility(View.VISIBLE);
    }

    /** 显示错误页面（没有错误页面时保持原样） */
    public void showErrorPage() {
        // If createErrorView returned null, the current page stays as it is, so the empty page is
        // not hidden either.
        if (getErrorView() == null) return;
        if (emptyContainer != null) emptyContainer.setVisibility(View.GONE);
        showError();
    }

    /** 当前是否显示着列表内容 */
    public boolean isContentShowing() {
        // True only in the normal state with the empty container hidden or absent; for example,
        // after showEmptyPage it is false even though the status is normal.
        return isNormalShowing() && (emptyContainer == null || emptyContainer.getVisibility() != View.VISIBLE);
    }

    /** 列表内容所在的视图 */
    public View getContentLayout() {
        return getNormalView();
    }

    // ------------------------------------------------------------
    // 刷新、加载更多
    // ------------------------------------------------------------

    /** 开始下拉刷新（带动画，刷新回调 onRefresh） */
    public void autoRefresh() {
        if (getRefreshLayout() != null) getRefreshLayout().autoRefresh();
    }

    /**
     * Only the subclass sets this flag and finishRefresh clears it; it is not read from the
     * refresh layout.
     */
    public void markRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void finishRefresh() {
        // Cleared before the base finishRefresh runs, so isRefreshing reports false from here on.
        refreshing = false;
        super.finishRefresh();
    }

    /** 是否已没有更多数据（加载更多显示"没有更多了"） */
    public void setNoMoreData(boolean noMoreData) {
        if (getRefreshLayout() != null) getRefreshLayout().setNoMoreData(noMoreData);
    }

    public boolean isLoadMoreEnabled() {
        // False when there is no refresh layout.
        return getRefreshLayout() != null && getRefreshLayout().isEnableLoadMore();
    }

    /** 打开加载更多；返回是否打开 */
    public boolean enableLoadMore() {
        // Always reports true, even when there is no refresh layout and nothing changed.
        setLoadMoreEnabled(true);
        return true;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (getRefreshLayout() != null) getRefreshLayout().setEnableLoadMore(enabled);
    }

    /**
     * JSON page messages are ignored by this template.
     */
    @Override
    public void onJsonData(JSONObject jsonObject) {
    }
}
