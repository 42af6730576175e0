/*
 * Abstract base activity for the flowers pages, built on ABUniversalActivity. It marks the current
 * UI module as "my" on create and on each resume. Only while resumed, it listens for local
 * broadcasts of the custom IM message action and routes every received live event through the
 * static dispatchEvent to handleEvent. JSON jump data goes to GoLinkUtil.jumpByJson, and the
 * status bar methods forward to FlowersStatusBar.
 */
package com.cyvaza.live.flowers.framework.template.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver;

import live.ui.LiveUiSdk;
import app.live.util2.GoLinkUtil;

import org.json.JSONObject;

public abstract class FlowersActivityTemplate extends ABUniversalActivity {


    /**
     * shouldHandleEvent returns true, so every live event reaches onLiveEvent and is passed on
     * with its blockMsg. The match-layer and all-page callbacks have empty bodies.
     */
    private IMBroadcastReceiver receiver3 = new IMBroadcastReceiver() {

        @Override
        public void onLiveEvent(LiveEvent event, String blockMsg) {
            dispatchEvent(FlowersActivityTemplate.this, event, blockMsg);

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
     * Static bridge that lets the anonymous receiver reach the private handleEvent of the given
     * activity.
     */
    public static void dispatchEvent(FlowersActivityTemplate activity, LiveEvent event, String blockMsg) {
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
        // Set before super.onCreate so the base class's own creation already runs with the module
        // marked.
        LiveUiSdk.setCurrentModule("my");
        super.onCreate(savedInstanceState);
        setBroadcastEnabled(true);
    }

    /** The page's saved state, under the names the flowers pages override (restoreData / saveData). */
    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        restoreData(bundle);
    }

    public void restoreData(Bundle bundle) {
    }

    @Override
    public void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        saveData(bundle);
    }

    public void saveData(Bundle bundle) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver gets broadcasts only between
        // resume and pause and never holds two registrations at once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver3);

    }

    @Override
    public void onResume() {
        // Set again on every resume, not just in onCreate, so the module is "my" whenever this
        // page comes back to the front.
        LiveUiSdk.setCurrentModule("my");
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("com.cyvaza.common.live.im.msg_custom");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver3, intentFilter);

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
