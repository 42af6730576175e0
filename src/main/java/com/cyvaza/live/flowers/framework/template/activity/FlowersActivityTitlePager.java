/*
 * Abstract title-plus-pager activity for the flowers pages, built on ABTTitlePagerActivity, with
 * the same event wiring as the other flowers activity templates. The module "my" is set before the
 * base onCreate and onResume. A receiver for the IM custom-message action is registered only while
 * the page is resumed, and each received live event is routed through dispatchEvent to
 * handleEvent. JSON jump data goes to GoLinkUtil.jumpByJson.
 */
package com.cyvaza.live.flowers.framework.template.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.template.pager.ABTTitlePagerActivity;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver;

import live.ui.LiveUiSdk;
import app.live.util2.GoLinkUtil;

import org.json.JSONObject;

public abstract class FlowersActivityTitlePager extends ABTTitlePagerActivity {


    private IMBroadcastReceiver receiver4 = new IMBroadcastReceiver() {

        @Override
        public void onLiveEvent(LiveEvent event, String blockMsg) {
            dispatchEvent(FlowersActivityTitlePager.this, event, blockMsg);

        }

        @Override
        public boolean shouldHandleEvent(LiveEvent event){
            return true;
        }

        @Override
        public void onMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent event) {

        }

        @Override
        public void onCommonForAllPageEvent(CommonForAllPageEvent event) {

        }
    };

    /**
     * Static bridge that lets the anonymous receiver call the private handleEvent on the given
     * pager activity.
     */
    public static void dispatchEvent(FlowersActivityTitlePager activity, LiveEvent event, String blockMsg) {
        activity.handleEvent(event, blockMsg);
    }

    private void handleEvent(LiveEvent event, String blockMsg) {

    }


    @Override
    public void onJsonData(JSONObject jsonObject) {
        GoLinkUtil.jumpByJson(this, jsonObject);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LiveUiSdk.setCurrentModule("my");
        super.onCreate(savedInstanceState);
        setBroadcastEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after super.onPause and pairs with the registration at the end of onResume, so the
        // receiver is attached only while the page is resumed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver4);

    }

    @Override
    public void onResume() {
        LiveUiSdk.setCurrentModule("my");
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("com.cyvaza.common.live.im.msg_custom");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver4, intentFilter);

    }

}
