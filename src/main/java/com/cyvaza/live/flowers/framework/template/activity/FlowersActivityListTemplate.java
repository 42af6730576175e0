/*
 * Base for Flowers list pages on the ABT refresh and load-more template. Besides the shared
 * Flowers setup (module "my", broadcasts, JSON links through GoLinkUtil, and an IM receiver held
 * only while resumed), it wraps FlowersStatusBar calls. It also maps the template's hooks onto
 * names that subclasses override: the top area goes to setupTitleLayout, the empty container to
 * setupMaskLayout, and the error and bad-network views to createEmptyView and createNetErrorView.
 * Auto refresh is switched by isAutoRefreshEnabled.
 */
package com.cyvaza.live.flowers.framework.template.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.template.list.ABTRefreshLoadMoreActivity;
import syvelio.framework.layout.PageStatusLayout;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver;

import app.live.util2.GoLinkUtil;
import live.ui.LiveUiSdk;

import org.json.JSONObject;

/**
 * Flowers 页面父类
 */

public abstract class FlowersActivityListTemplate extends ABTRefreshLoadMoreActivity {

    @Override
    public void onJsonData(JSONObject json) {
        GoLinkUtil.jumpByJson(this, json);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The module is set before super.onCreate so the template's setup runs with "my" current.
        LiveUiSdk.setCurrentModule("my");
        super.onCreate(savedInstanceState);
        this.setBroadcastEnabled(true);
    }

    /**
     * IM消息广播实现
     */
    private IMBroadcastReceiver imReceiver = new IMBroadcastReceiver() {
        @Override
        public boolean acceptEvent(LiveEvent event) {
            // Every event is accepted; only live events reach onIMEvent, which is empty.
            return true;
        }

        @Override
        public void onMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent event) {

        }

        @Override
        public void onCommonForAllPageEvent(CommonForAllPageEvent event) {

        }

        @Override
        public void onLiveEvent(LiveEvent imChatMsg, String deliveryNo) {
            onIMEvent(imChatMsg, deliveryNo);
        }
    };

    private void onIMEvent(LiveEvent imChatMsg, String deliveryNo) {
    }

    /**
     * Unregistering on pause matches the register in onResume, so the receiver exists only while
     * the list page is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        //取消IM消息广播的注册
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver);
    }

    @Override
    public void onResume() {
        // The module is reset to "my" on each resume.
        LiveUiSdk.setCurrentModule("my");
        super.onResume();
        // Only broadcasts with exactly this action are received.
        String imMessageBroadcastStr = "com.cyvaza.common.live.im.msg_custom";
        IntentFilter getMessageFilter = new IntentFilter(imMessageBroadcastStr);
        LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, getMessageFilter);
    }

    /* ---------- status bar (FlowersStatusBar) ---------- */

    public void initStatusBar() {
        // Each status bar method passes this activity to the matching FlowersStatusBar call.
        FlowersStatusBar.init(this);
    }

    public void setStatusBarColor(int color) {
        FlowersStatusBar.setColor(this, color);
    }

    public void applyStatusBarStyle() {
        FlowersStatusBar.applyDarkContent(this);
    }

    public void applyTranslucentStatusBar() {
        FlowersStatusBar.applyTranslucent(this);
    }

    /* ---------- the flowers list pages' hooks (FSSystemNoticeActivity), on the template's own ---------- */

    /** The top area holds the page's title bar: setupTitleLayout fills it. */
    @Override
    public void setupTopLayout(FrameLayout topLayout) {
        setupTitleLayout(topLayout);
    }

    /**
     * By default this does nothing, so the top area stays empty unless a subclass overrides it.
     */
    public void setupTitleLayout(FrameLayout titleLayout) {
    }

    /** The container over the list (the template's empty container) is the page's mask. */
    @Override
    public void setupEmptyContainer(FrameLayout emptyContainerView) {
        // The template's own setup of the container runs first, and the page's mask is added after
        // it.
        super.setupEmptyContainer(emptyContainerView);
        setupMaskLayout(emptyContainerView);
    }

    /**
     * By default this does nothing, so no mask is placed over the list.
     */
    public void setupMaskLayout(FrameLayout mask) {
    }

    /** The empty and network-error views are the template's error and bad-net views; none by default. */
    @Override
    public View createErrorView(PageStatusLayout layout) {
        return createEmptyView(layout);
    }

    @Override
    public View createBadNetView(PageStatusLayout layout) {
        return createNetErrorView(layout);
    }

    public View createEmptyView(PageStatusLayout layout) {
        return null;
    }

    public View createNetErrorView(PageStatusLayout layout) {
        return null;
    }

    /** Whether the list refreshes by itself when the page starts. */
    public boolean isAutoRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isAutoRefreshOnStart() {
        // This is true unless a subclass overrides isAutoRefreshEnabled, so the list refreshes on
        // start by default.
        return isAutoRefreshEnabled();
    }

    /** The list's adapter, and the end of a load-more, under the flowers pages' names. */
    public RecyclerView.Adapter getListAdapter() {
        return getAdapter();
    }

    public void finishLoading() {
        finishLoadMore();
    }
}
