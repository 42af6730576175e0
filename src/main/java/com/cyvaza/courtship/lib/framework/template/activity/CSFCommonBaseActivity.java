/*
 * Base for general screens. It registers three broadcast actions, attaches a LiveLifecycleBinder
 * while the screen is resumed, and passes in-app notices to a LiveEventHandler once a
 * "CSLiveEvent.3002" broadcast has created one. The useRawEvent flag decides whether that handler
 * gets the whole event or only the caller's user id and nickname.
 */
package com.cyvaza.courtship.lib.framework.template.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import syvelio.app.base.notification.inner.ABNotice;
import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendOrderHallEvent;
import com.cyvaza.courtship.lib.framework.template.helper.LiveEventHandler;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.hn.ui.helper.lifecycle.LiveLifecycleBinder;

import org.json.JSONObject;

/**
 * 通用界面父类
 */
public abstract class CSFCommonBaseActivity extends ABUniversalActivity {

    private CSSummonSendOrderHallEvent orderHallEvent;

    private LiveEventHandler chatHelper;
    /**
     * Read each time a "CSLiveEvent.3002" broadcast arrives, so a change applies from the next
     * event on; the default, true, passes the whole event.
     */
    public boolean useRawEvent = true;

    @Override
    public void onIntentResult(String action, Intent noticeIntent) {
        // Only "CSLiveEvent.3002" is acted on here; this method ignores the other two registered
        // actions.
        if ("CSLiveEvent.3002".equals(action)) {
            orderHallEvent = (CSSummonSendOrderHallEvent) noticeIntent.getSerializableExtra("LiveEvent");
            chatHelper = new LiveEventHandler(this);
            if (!useRawEvent)
                chatHelper.handleOrderHall(orderHallEvent.getCallInfo().getUserInfo().getUserId(), orderHallEvent.getCallInfo().getUserInfo().getNickname());
            else
                chatHelper.handleOrderHallEvent(orderHallEvent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 引用监听器帮助类
        noticeHelper = new LiveLifecycleBinder(this);
        // 绑定广播事件
        registerBroadcastActions("CSLiveEvent.3001", "CSLiveEvent.3000", "CSLiveEvent.3002");
    }

    /**
     * The binder is attached while the screen is resumed and detached in onPause, before the base
     * class pauses.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 告诉Manager，界面已经回到顶部Activity
        LiveSdkManager.getInstance().onActivityResumed(this, 3);
        // 页面可见时挂载
        noticeHelper.attach();
    }

    @Override
    public void onPause() {
        // 页面不可见时卸载
        noticeHelper.detach();
        super.onPause();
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
        // No handler exists until a "CSLiveEvent.3002" broadcast arrives, so earlier notices go
        // only to the base class.
        if (chatHelper != null)
            chatHelper.onNotice(notice, orderHallEvent);
    }

    @Override
    public void onJsonData(JSONObject object) {

    }
}
