/*
 * Base screen with a title bar and a content area. Each layout hook from ABTTitleContentActivity
 * calls three alternative subclass hooks in a fixed order, and state save and restore are chained
 * the same way, so subclasses written against different method names all work. A skin message is
 * wrapped in a BaseCache and passed to onSkinChanged, which paints the content area with the
 * skin's page background. Like the other templates, it passes every registered broadcast to a
 * subclass hook and sets up a LiveEventHandler on "CSLiveEvent.3002" that then receives every
 * in-app notice. It also attaches a LiveLifecycleBinder between resume and pause.
 */
package com.cyvaza.courtship.lib.framework.template.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.skin.SkinConfig;

import syvelio.app.base.notification.inner.ABNotice;
import syvelio.app.base.skin.BaseCache;
import syvelio.app.base.template.common.ABTTitleContentActivity;
import syvelio.framework.statusbar.StatusBarHelper;

import com.cyvaza.courtship.R;

import com.cyvaza.courtship.lib.framework.dialog.LoadingDialog2;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendOrderHallEvent;
import com.cyvaza.courtship.lib.framework.template.helper.LiveEventHandler;
import com.cyvaza.courtship.lib.framework.utils.ClickStatisticsSender;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.hn.ui.helper.lifecycle.LiveLifecycleBinder;

import org.json.JSONObject;

/**
 * 类描述：带头部标题的简单模板
 */
public abstract class CSFActivityTitleContent extends ABTTitleContentActivity {

    /**
     * The latest "CSLiveEvent.3002" event; null until the first one arrives.
     */
    private CSSummonSendOrderHallEvent orderHallEvent;

    private LiveEventHandler chatHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBroadcastEnabled(true);

        // 引用监听器帮助类
        noticeHelper = new LiveLifecycleBinder(this);

        // 绑定广播事件
        registerBroadcastActions(new String[]{"CSLiveEvent.3002"});

    }

    @Override
    public void onIntentResult(String action, Intent noticeIntent) {
        // Every registered action reaches the subclass hook first; "CSLiveEvent.3002" is then also
        // handled here.
        onBroadcastReceived(action, noticeIntent);
        if ("CSLiveEvent.3002".equals(action)) {
            // Each such broadcast replaces the event and the handler. The chained getters assume
            // the event carries call info that has user info.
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
     * Reports the page id ("" when no page is set), then attaches the binder that onPause
     * detaches.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 告诉Manager，界面已经回到顶部Activity
        LiveSdkManager.getInstance().onActivityResumed(this, 3);

        // 告诉数据采集系统，页面已经resume
        ClickStatisticsSender.sendPageResume(this, pageId(), "");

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
        ClickStatisticsSender.sendPageDestroy(this, pageId(), "");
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

    // ---- 子页面使用的模板方法：与 ABTTitleContentActivity / MageActivity 的方法对应 ----

    @Override
    public void initTitleLayout(FrameLayout view) {
        // All three hooks run in this order on the same frame, so overriding more than one adds
        // views from each of them.
        onCreateTitleView(view);
        setHeadLayout(view);
        fillTitleLayout(view);
    }

    @Override
    public void initContentLayout(FrameLayout view) {
        // Uses the same order as the title: onCreateContentView, then setContentLayout, then
        // fillContentLayout.
        onCreateContentView(view);
        setContentLayout(view);
        fillContentLayout(view);
    }

    /** 创建标题视图：onCreateTitleView 在一些页面里的名字 */
    public void setHeadLayout(FrameLayout parent) {
    }

    public void fillTitleLayout(FrameLayout parent) {
    }

    /** 创建内容视图：onCreateContentView 在一些页面里的名字 */
    public void setContentLayout(FrameLayout parent) {
    }

    public void fillContentLayout(FrameLayout parent) {
    }

    /** 标题栏内容所在的容器（同 getContentLayout） */
    public FrameLayout getContentContainer() {
        return getContentLayout();
    }

    /** setTitleBarColor 在一些页面里的名字 */
    public void setTitleBackgroundColor(int color) {
        setTitleBarColor(color);
    }

    /** 深色（紫色）标题栏：白色标题文字，状态栏文字为浅色 */
    public void applyPurpleStyle() {
        // 0xFFFFFFFF is opaque white; the status bar text switches to light to suit the dark bar.
        setTitleTextColor(0xFFFFFFFF);
        StatusBarHelper.setDarkContent(this, false);
    }

    /** 浅色标题栏：深色标题文字，状态栏文字为深色 */
    public void applyLightStyle() {
        // 0xFF222222 is an opaque near-black.
        setTitleTextColor(0xFF222222);
        setStatusBarLightMode();
    }

    /** 状态栏文字为深色（用于浅色背景） */
    public void setStatusBarLightMode() {
        StatusBarHelper.setDarkContent(this, true);
    }

    /** 状态栏文字为浅色（用于深色背景） */
    public void setStatusBarDarkMode() {
        StatusBarHelper.setDarkContent(this, false);
    }

    private void setTitleTextColor(int color) {
        // Does nothing when the title layout is missing or when the view with id lib_frame_title
        // is not a TextView.
        View title = getTitleLayout() == null ? null : getTitleLayout().findViewById(R.id.lib_frame_title);
        if (title instanceof TextView) {
            ((TextView) title).setTextColor(color);
        }
    }

    /**
     * 换肤消息：子页面收到当前皮肤（onSkinChanged），先由这里把内容区背景设为皮肤的页面背景色
     */
    @Override
    public boolean isMessageReceiverEnabled() {
        // Returning true turns on skin messages for this screen; they arrive in onMessageReceived.
        return true;
    }

    @Override
    public void onMessageReceived(SkinConfig skinConfig) {
        super.onMessageReceived(skinConfig);
        // The skin config is wrapped in a new BaseCache on every message before it reaches the
        // subclass hook.
        onSkinChanged(new BaseCache<BaseCache<?>>(skinConfig));
    }

    /** 换肤（子页面覆写，覆写时先调用它） */
    public void onSkinChanged(BaseCache<BaseCache<?>> skin) {
        // A null skin or a missing content frame leaves the background unchanged; overrides should
        // call super to keep this behaviour.
        if (skin != null && getContentLayout() != null) {
            getContentLayout().setBackgroundColor(skin.getPageBackgroundColor());
        }
    }

    /** 是否可以右滑关闭页面（子页面覆写）；本模板没有滑动返回，只记下页面的意愿 */
    public boolean isSwipeBackEnabled() {
        // Not read anywhere in this class.
        return false;
    }

    /** 创建标题视图（子页面覆写） */
    public void onCreateTitleView(FrameLayout parent) {
    }

    /** 创建内容视图（子页面覆写） */
    public void onCreateContentView(FrameLayout parent) {
    }

    public void hideTitleBar() {
        // Both visibility helpers do nothing when there is no title layout.
        if (getTitleLayout() != null) getTitleLayout().setVisibility(View.GONE);
    }

    public void showTitleBar() {
        if (getTitleLayout() != null) getTitleLayout().setVisibility(View.VISIBLE);
    }

    /** 标题栏的背景色（公共头部 lib_frame_rl_parent 自带背景，一并设置） */
    public void setTitleBarColor(int color) {
        if (getTitleLayout() == null) return;
        getTitleLayout().setBackgroundColor(color);
        // The inner bar has its own background, which would otherwise cover the colour set on the
        // frame.
        View bar = getTitleLayout().findViewById(R.id.lib_frame_rl_parent);
        if (bar != null) bar.setBackgroundColor(color);
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        // The base restore runs first, then onRestoreBundle, which by default forwards to
        // restoreState. An override of onRestoreBundle that skips super bypasses restoreState;
        // saving works the same way.
        onRestoreBundle(bundle);
    }

    @Override
    public void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        onSaveBundle(bundle);
    }

    /** 恢复页面状态（子页面覆写） */
    public void onRestoreBundle(Bundle bundle) {
        restoreState(bundle);
    }

    /** 保存页面状态（子页面覆写） */
    public void onSaveBundle(Bundle bundle) {
        saveState(bundle);
    }

    /** onRestoreBundle 在一些页面里的名字 */
    public void restoreState(Bundle bundle) {
    }

    /** onSaveBundle 在一些页面里的名字 */
    public void saveState(Bundle bundle) {
    }

    /** 收到已注册的广播（子页面覆写） */
    public void onBroadcastReceived(String action, Intent intent) {
    }

    private String pageId() {
        // Uses "" when no page is set, so the statistics calls always get a non-null id.
        return getPage() == null ? "" : getPage().getPageId();
    }

    /**
     * 在 root 里按 id 查找控件（同 Fragment 里的 findView）
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View root, int id) {
        // The cast is unchecked: T is whatever type the caller assigns to, so a wrong type fails
        // with a ClassCastException at the call site. A null root returns null.
        return root == null ? null : (T) root.findViewById(id);
    }
}
