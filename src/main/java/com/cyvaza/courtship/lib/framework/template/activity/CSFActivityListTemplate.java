/*
 * Base screen for a pull-to-refresh list with optional load-more. It registers the subclass's
 * empty page view, sends taps on the error page to a retry that reloads, and provides helpers to
 * switch between the content, error and empty states. Every broadcast goes to onReceiveBroadcast.
 * A "CSLiveEvent.3002" broadcast also creates a LiveEventHandler for the caller, which then
 * receives every in-app notice along with that event. A LiveLifecycleBinder made in onCreate is
 * attached on resume and detached on pause, and page resume and destroy are reported to
 * ClickStatisticsSender. Subclasses supply the views and the refresh and load-more work through
 * empty hooks.
 */
package com.cyvaza.courtship.lib.framework.template.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.app.base.notification.inner.ABNotice;
import syvelio.app.base.template.list.ABTRefreshLoadMoreActivity;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.statusbar.StatusBarHelper;

import com.cyvaza.courtship.lib.framework.dialog.LoadingDialog2;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendOrderHallEvent;
import com.cyvaza.courtship.lib.framework.template.helper.ListSummonHandler;
import com.cyvaza.courtship.lib.framework.template.helper.LiveEventHandler;
import com.cyvaza.courtship.lib.framework.utils.ClickStatisticsSender;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.hn.ui.helper.lifecycle.LiveLifecycleBinder;

import org.json.JSONObject;

/**
 * 类描述：带刷新和加载更多的列表模板
 */
public abstract class CSFActivityListTemplate extends ABTRefreshLoadMoreActivity {

    private CSSummonSendOrderHallEvent orderHallEvent;

    private ListSummonHandler templateHelper;

    private LiveEventHandler chatHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBroadcastEnabled(true);

        // 引用监听器帮助类
        noticeHelper = new LiveLifecycleBinder(this);

        // 绑定广播事件
        registerBroadcastActions(new String[]{"CSLiveEvent.3002"});

        // createEmptyPageView is asked only once, here at creation; if it returns null, there is
        // no empty status to show.
        addEmptyPage();
        // isLoadMoreEnabled is read only at creation; changing it later needs a direct call on
        // getRefreshLayout().
        getRefreshLayout().setEnableLoadMore(isLoadMoreEnabled());
    }

    @Override
    public void onIntentResult(String action, Intent noticeIntent) {
        // Every registered action reaches onReceiveBroadcast first, before the "CSLiveEvent.3002"
        // handling below.
        onReceiveBroadcast(action, noticeIntent);
        if ("CSLiveEvent.3002".equals(action)) {
            // Replaces any earlier event and handler. The getter chain assumes the event carries
            // call info that has user info.
            orderHallEvent = (CSSummonSendOrderHallEvent) noticeIntent.getSerializableExtra("LiveEvent");
            chatHelper = new LiveEventHandler(this);
            chatHelper.handleOrderHall(orderHallEvent.getCallInfo().getUserInfo().getUserId(), orderHallEvent.getCallInfo().getUserInfo().getNickname());
        }
    }

    /**
     * Created on the first showLoading and reused after that.
     */
    LoadingDialog2 loadingDialog;

    /**
     * 显示加载动画
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载动画
     */
    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The page id falls back to "" when getPage() is null, so the resume report is still sent.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 告诉Manager，界面已经回到顶部Activity
        LiveSdkManager.getInstance().onActivityResumed(this, 3);

        // 告诉数据采集系统，页面已经resume
        ClickStatisticsSender.sendPageResume(this, getPage() == null ? "" : getPage().getPageId(), "");

        // 页面可见时挂载
        noticeHelper.attach();
    }

    @Override
    public void onPause() {
        // 页面不可见时卸载
        noticeHelper.detach();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 告诉数据采集系统，页面已经destroy
        ClickStatisticsSender.sendPageDestroy(this, getPage() == null ? "" : getPage().getPageId(), "");
    }

    private LiveLifecycleBinder noticeHelper;

    /**
     * 广播回调方法
     *
     * @param notice 广播的对象
     */
    @Override
    public void showInnerNotice(ABNotice notice) {
        super.showInnerNotice(notice);
        // No handler exists until a "CSLiveEvent.3002" broadcast arrives, so earlier notices reach
        // only the base class.
        if (chatHelper != null)
            chatHelper.onNotice(notice, orderHallEvent);
    }

    @Override
    public void onJsonData(JSONObject object) {

    }

    // ---- 列表页的模板方法：标题栏、404 页、空页面（子页面覆写），及页面状态的切换 ----

    /** 空页面的状态名 */
    public static final String STATUS_EMPTY = "page_status_empty";

    @Override
    public void setupTopLayout(FrameLayout topLayout) {
        createTitleBar(topLayout);
    }

    @Override
    public View createBadNetView(PageStatusLayout layout) {
        // Returning null means there is no separate bad-network page.
        return null;
    }

    @Override
    public View createErrorView(PageStatusLayout layout) {
        View error = createErrorPageView(layout);
        if (error != null) {
            // A null error view gets no listener. Otherwise, tapping anywhere on it runs onRetry,
            // which reloads.
            error.setOnClickListener(v -> onRetry());
        }
        return error;
    }

    /** 标题栏（子页面覆写） */
    public void createTitleBar(FrameLayout parentLayout) {
    }

    /** 出错时的页面（子页面覆写） */
    public View createErrorPageView(PageStatusLayout pageStatusLayout) {
        return null;
    }

    /** 没有数据时的页面（子页面覆写）；页面创建后加入状态布局 */
    public View createEmptyPageView(PageStatusLayout pageStatusLayout) {
        return null;
    }

    private void addEmptyPage() {
        View empty = createEmptyPageView(getStatusLayout());
        if (empty != null) {
            getStatusLayout().addStatusView(STATUS_EMPTY, empty);
        }
    }

    /** 显示列表（已在显示时不再切换，切回列表会自动刷新一次） */
    public void showContentPage() {
        if (!STATUS_NORMAL.equals(getStatus())) {
            getStatusLayout().showStatus(STATUS_NORMAL);
        }
    }

    public void showErrorPage() {
        showError();
    }

    public void showEmptyPage() {
        // Shows the status registered in addEmptyPage; that view exists only if
        // createEmptyPageView returned one.
        getStatusLayout().showStatus(STATUS_EMPTY);
    }

    /** 没有更多数据：上拉显示"没有更多"，不再加载 */
    public void setNoMoreData(boolean noMoreData) {
        // Passing false clears the no-more state so load-more can run again.
        getRefreshLayout().setNoMoreData(noMoreData);
    }

    /** 是否可以上拉加载更多（子页面覆写） */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /** restoreParams / saveParams：页面状态的保存与恢复（子页面覆写） */
    public void restoreParams(Bundle bundle) {
    }

    public void saveParams(Bundle bundle) {
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        restoreParams(bundle);
    }

    @Override
    public void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        saveParams(bundle);
    }

    /**
     * Returns the activity itself, for callers that need a Context.
     */
    public Context getActivityContext() {
        return this;
    }

    /**
     * 下拉刷新 / 上拉加载更多（子页面覆写）。
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * Both refresh callbacks are empty here, so a subclass that enables refresh or load-more must
     * override them to load data.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /** 状态栏文字为深色（浅色状态栏） */
    public void setStatusBarLightMode() {
        StatusBarHelper.setDarkContent(this, true);
    }

    /** 重新加载：回到列表并刷新 */
    public void reload() {
        // When the list is already showing, autoRefresh reloads it in place. From the error or
        // empty page, only showContentPage is called, with no explicit autoRefresh.
        if (STATUS_NORMAL.equals(getStatus())) {
            autoRefresh();
        } else {
            showContentPage();
        }
    }

    /** 出错页上点"重试"（点出错页即重试） */
    public void onRetry() {
        reload();
    }
}
