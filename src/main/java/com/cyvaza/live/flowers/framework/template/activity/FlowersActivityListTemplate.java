package com.cyvaza.live.flowers.framework.template.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.template.list.ABTRefreshLoadMoreActivity;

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

    /**
     * JSON links are routed by GoLinkUtil. This page also sets module "my" and receives IM
     * broadcasts while resumed.
     */
    @Override
    public void onJsonData(JSONObject json) {
        GoLinkUtil.jumpByJson(this, json);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super, so code run by super.onCreate already sees module "my".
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

    @Override
    public void onPause() {
        super.onPause();
        //取消IM消息广播的注册
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver);
    }

    @Override
    public void onResume() {
        // Set again on every resume, because the module is shared and another page may have
        // changed it.
        LiveUiSdk.setCurrentModule("my");
        super.onResume();
        String imMessageBroadcastStr = "com.cyvaza.common.live.im.msg_custom";
        IntentFilter getMessageFilter = new IntentFilter(imMessageBroadcastStr);
        // Paired with the unregister in onPause. Only the foreground page receives IM broadcasts,
        // and registrations never pile up.
        LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, getMessageFilter);
    }

    /* ---------- status bar (FlowersStatusBar) ---------- */

    public void initStatusBar() {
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
}
