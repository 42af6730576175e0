/*
 * Abstract title-and-content activity for the flowers pages, built on ABTTitleContentActivity. On
 * create and on each resume it marks the current UI module as "my" before calling the base class.
 * While resumed, it listens for local broadcasts of the custom IM message action and passes every
 * live event through dispatchEvent to handleEvent. JSON jump data goes to GoLinkUtil.jumpByJson
 * with this activity.
 */
package com.cyvaza.live.flowers.framework.template.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.template.common.ABTTitleContentActivity;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver;

import live.ui.LiveUiSdk;
import app.live.util2.GoLinkUtil;

import org.json.JSONObject;

public abstract class FlowersActivityTitleContent extends ABTTitleContentActivity {


    /**
     * Registered for the IM custom-message action only between onResume and onPause.
     * shouldHandleEvent returns true, so no live event is filtered out before onLiveEvent.
     */
    private IMBroadcastReceiver receiver2 = new IMBroadcastReceiver() {

        @Override
        public void onLiveEvent(LiveEvent event, String blockMsg) {
            dispatchEvent(FlowersActivityTitleContent.this, event, blockMsg);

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

    public static void dispatchEvent(FlowersActivityTitleContent activity, LiveEvent event, String blockMsg) {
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
        // Undoes the registration made in each onResume, so resume and pause cycles never stack
        // registrations of the same receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver2);
    }

    @Override
    public void onResume() {
        // Set before super.onResume so the base class's resume work already sees the module as
        // "my".
        LiveUiSdk.setCurrentModule("my");
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("com.cyvaza.common.live.im.msg_custom");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver2, intentFilter);
    }
}
