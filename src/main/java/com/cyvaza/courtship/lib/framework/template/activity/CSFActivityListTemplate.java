package com.cyvaza.courtship.lib.framework.template.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import syvelio.app.base.notification.inner.ABNotice;
import syvelio.app.base.template.list.ABTRefreshLoadMoreActivity;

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

    /**
     * Newest order-hall event. It goes to chatHelper with every later notice.
     */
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

    }

    @Override
    public void onIntentResult(String action, Intent noticeIntent) {
        // A new 3002 notice replaces the stored event and creates a new helper. The intent is
        // expected to hold a CSSummonSendOrderHallEvent under "LiveEvent" whose call and user info
        // are present.
        if ("CSLiveEvent.3002".equals(action)) {
            orderHallEvent = (CSSummonSendOrderHallEvent) noticeIntent.getSerializableExtra("LiveEvent");
            chatHelper = new LiveEventHandler(this);
            chatHelper.handleOrderHall(orderHallEvent.getCallInfo().getUserInfo().getUserId(), orderHallEvent.getCallInfo().getUserInfo().getNickname());
        }
    }

    LoadingDialog2 loadingDialog;

    /**
     * 显示加载动画
     */
    @Override
    public void showLoading() {
        // Created on first use and reused for later shows.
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
        // Does nothing if the dialog was never shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Attaching here and detaching in onPause limits notice handling to the time this page is in
     * front.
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
        // Detaches before super.onPause(), the reverse of the order used in onResume.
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
        // chatHelper is null until the first 3002 notice, so earlier notices reach only super.
        super.showInnerNotice(notice);
        if (chatHelper != null)
            chatHelper.onNotice(notice, orderHallEvent);
    }

    @Override
    public void onJsonData(JSONObject object) {

    }
}
