/*
 * Shared base for the live-room screens. It owns one lazily created loading dialog and keeps a
 * local-broadcast receiver for custom IM messages attached only between onResume and onPause.
 * showLoadingDialog and dismissLoadingDialog reuse the same dialog, and both release and onDestroy
 * dismiss it and drop the reference, so a finished screen keeps no dialog. onCreate and onResume
 * set the current module before calling into the base class.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.sdk.base.ui.framework.activity.BaseActivity;
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.utils.FLLiveRoomLoadingUtils;

import live.ui.LiveUiSdk;

public abstract class FLLiveBaseActivity extends BaseActivity {

    /**
     * Created on the first showLoadingDialog call; null before that and again after release or
     * onDestroy.
     */
    private FLLiveRoomLoadingUtils loadingDialog2;

    /**
     * Accepts every event through filterEvent; its handlers here take no action.
     */
    private IMBroadcastReceiver imReceiver = new IMBroadcastReceiver() {
        @Override
        public boolean filterEvent(LiveEvent event) {
            return true;
        }

        @Override
        public void onReceiveEvent(LiveEvent event, String type) {

        }

        @Override
        public void onMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent event) {

        }

        @Override
        public void onCommonForAllPageEvent(CommonForAllPageEvent event) {

        }
    };

    /**
     * 关闭并置空加载框
     */
    @Override
    public void release() {
        super.release();
        // The dialog is dismissed before the reference is nulled, so a showing dialog is never
        // left without a handle.
        if (loadingDialog2 != null) {
            if (loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
            loadingDialog2 = null;
        }
    }

    /**
     * 关闭加载框
     */
    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    /**
     * 打开加载框
     */
    @Override
    public void showLoadingDialog() {
        if (loadingDialog2 == null) {
            loadingDialog2 = new FLLiveRoomLoadingUtils(this);
        }
        // The isShowing check keeps repeated calls from showing the same dialog twice.
        if (!loadingDialog2.isShowing()) {
            loadingDialog2.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //设置当前模块页面
        LiveUiSdk.setCurrentModule("my");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog2 != null) {
            if (loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
            loadingDialog2 = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause pairs with the registration in onResume, so the receiver is
        // attached once per resume and is never left registered after the screen leaves the
        // foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver);
    }

    @Override
    public void onResume() {
        //设置当前模块页面
        LiveUiSdk.setCurrentModule("my");
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.common.live.im.msg_custom");
        LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, filter);
    }
}
