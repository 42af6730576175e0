/*
 * Base screen for a collapsing-title list page. It forwards each layout hook of
 * ABTCoordinatorCollapsingTitleRecyclerViewActivity to a simpler subclass hook (floating footer,
 * collapsing area, area below it, list) and turns app-bar events into one progress value, 1 for
 * expanded and 0 for collapsed. It registers for the "CSLiveEvent.3002" broadcast; when one
 * arrives it keeps the event and creates a LiveEventHandler for the caller, and after that every
 * in-app notice is passed to that handler along with the event. A LiveLifecycleBinder made in
 * onCreate is attached in onResume and detached in onPause, and page resume and destroy are
 * reported to ClickStatisticsSender.
 */
package com.cyvaza.courtship.lib.framework.template.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.notification.inner.ABNotice;
import syvelio.app.base.template.coordinator.ABTCoordinatorCollapsingTitleRecyclerViewActivity;

import com.cyvaza.courtship.R;

import com.cyvaza.courtship.lib.framework.dialog.LoadingDialog2;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendOrderHallEvent;
import com.cyvaza.courtship.lib.framework.template.helper.LiveEventHandler;
import com.cyvaza.courtship.lib.framework.utils.ClickStatisticsSender;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.hn.ui.helper.lifecycle.LiveLifecycleBinder;

import org.json.JSONObject;

/**
 * 类描述：带头部标题的CoordinatorLayout列表 模板，标题折叠或者展开
 */
public abstract class CSFActivityCoordinatorCollapsingTitleRecyclerViewTemplate
        extends ABTCoordinatorCollapsingTitleRecyclerViewActivity {

    /**
     * The latest "CSLiveEvent.3002" event; null until the first one arrives, then replaced by each
     * later one.
     */
    private CSSummonSendOrderHallEvent orderHallEvent;

    private LiveEventHandler chatHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // shouldAdjustForStatusBar returns false in this class, so immersive mode is enabled only
        // when a subclass overrides it to return true.
        if (shouldAdjustForStatusBar()) {
            enableImmersive();
        }

        setBroadcastEnabled(true);

        // 引用监听器帮助类
        noticeHelper = new LiveLifecycleBinder(this);

        // 绑定广播事件
        registerBroadcastActions(new String[]{"CSLiveEvent.3002"});

    }

    @Override
    public void onIntentResult(String action, Intent noticeIntent) {
        if ("CSLiveEvent.3002".equals(action)) {
            // Each such broadcast replaces both the event and the handler. The getter chain
            // assumes the event carries call info that has user info.
            orderHallEvent = (CSSummonSendOrderHallEvent) noticeIntent.getSerializableExtra("LiveEvent");
            chatHelper = new LiveEventHandler(this);
            chatHelper.handleOrderHall(orderHallEvent.getCallInfo().getUserInfo().getUserId(), orderHallEvent.getCallInfo().getUserInfo().getNickname());
        }
    }

    /**
     * Created on the first showLoading and reused after that; dismissLoading does nothing before
     * then.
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
     * The page id falls back to "" when no page is set. The binder created in onCreate is attached
     * here and detached in onPause, so it is active only while the screen is in the foreground.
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
        // Until a "CSLiveEvent.3002" broadcast has arrived, notices are handled only by the base
        // class.
        if (chatHelper != null) {
            chatHelper.onNotice(notice, orderHallEvent);
        }
    }

    @Override
    public void onJsonData(JSONObject object) {

    }

    // ---- 子页面的模板方法：固定标题栏、折叠区、折叠区下方、列表、悬浮在底部的视图，及折叠的进度 ----

    /** 是否使用折叠标题栏（子页面覆写；是时由子页面调用 initCollapsingTitleBar） */
    protected boolean isCollapsingEnabled() {
        return false;
    }

    /** 沉浸式：状态栏和标题栏的间距由模板按布局调整；本模板的头部在折叠区里，不做调整 */
    @Override
    public boolean shouldAdjustForStatusBar() {
        return false;
    }

    /** 固定在顶部（折叠后仍显示）的标题栏：放在 Toolbar 里 */
    public void initCollapsingTitleBar() {
        View toolbar = findViewById(R.id.id_toolbar);
        // The fixed header is created only once, and only when the toolbar view is a ViewGroup;
        // repeated calls, or a missing toolbar, do nothing.
        if (toolbar instanceof ViewGroup && fixedHeader == null) {
            fixedHeader = new FrameLayout(this);
            ((ViewGroup) toolbar).addView(fixedHeader, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            createFixedHeader(fixedHeader);
        }
    }

    private FrameLayout fixedHeader;

    /** 折叠标题的样式：0 折叠后不显示系统标题（标题由固定标题栏显示），1 显示 */
    public void setCollapsingTitleStyle(int style) {
        // Only style 1 shows the system collapsing title; 0 and any other value hide it.
        getCollapsingToolbarLayout().setTitleEnabled(style == 1);
    }

    @Override
    public void initCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        createFooter(coordinatorLayout);
    }

    @Override
    public void initHeaderLayout(FrameLayout headerLayout) {
        createCollapsingView(headerLayout);
    }

    @Override
    public void initBannerLayout(FrameLayout bannerLayout) {
        createBottomView(bannerLayout);
    }

    @Override
    public void initRecyclerView(RecyclerView recyclerView) {
        setupRecyclerView(recyclerView);
    }

    /**
     * The footer frame is left empty; content that floats over the page goes into the coordinator
     * through createFooter instead.
     */
    @Override
    public void initFooterLayout(FrameLayout footerLayout) {
    }

    @Override
    public void onAppBarScrolled(float alpha) {
        // The alpha value is passed through unchanged as the collapse progress.
        onCollapsingOffset(alpha);
    }

    @Override
    public void onAppBarCollapsed() {
        // The collapsed and expanded states report exactly 0 and 1, so the subclass always gets
        // the end values.
        onCollapsingOffset(0f);
    }

    @Override
    public void onAppBarExpanded() {
        onCollapsingOffset(1f);
    }

    /** 固定标题栏的内容（子页面覆写） */
    public void createFixedHeader(FrameLayout fixedHeader) {
    }

    /** 折叠区的内容（子页面覆写） */
    public void createCollapsingView(FrameLayout collapsingView) {
    }

    /** 折叠区下方的内容（子页面覆写） */
    public void createBottomView(FrameLayout bottomView) {
    }

    /** 悬浮在页面上的视图（子页面覆写，加入 coordinatorFooter） */
    public void createFooter(CoordinatorLayout coordinatorFooter) {
    }

    /** 列表（子页面覆写：设置 LayoutManager 和 Adapter） */
    public void setupRecyclerView(RecyclerView recyclerView) {
    }

    /** 折叠的进度：1 完全展开，0 完全折叠（子页面覆写） */
    public void onCollapsingOffset(float offset) {
    }

    /**
     * The base class restores its state first, then the subclass hook runs; saving follows the
     * same order.
     */
    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        restoreState(bundle);
    }

    @Override
    public void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        saveState(bundle);
    }

    /** 恢复 / 保存页面状态（子页面覆写） */
    public void restoreState(Bundle bundle) {
    }

    public void saveState(Bundle bundle) {
    }
}
