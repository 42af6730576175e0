/*
 * Abstract live-room activity that hosts FLLiveRoomFragment. It supplies the colours for the
 * room's two view areas, keeps the screen on, forwards activity results to the share SDK and
 * re-enters the room when a new intent arrives.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.base.ui.liveroom.activity.LiveRoomActivity;
import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomFragment;

import live.ui.LiveUiSdk;

import app.share.ShareSdk;

public abstract class FLLiveRoomActivity extends LiveRoomActivity<FLLiveRoomFragment> {

    @Override
    public int getPrimaryViewId() {
        // Returns the resolved colour of the chat-area background.
        return getResColor(R.color.fl_live_room_chat_area_bg);
    }

    @Override
    public int getSecondaryViewId() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on after the base handling so that share flows started from this screen receive
        // their results.
        ShareSdk.onActivityResult2(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //设置当前模块页面
        LiveUiSdk.setCurrentModule("my");
        super.onCreate(savedInstanceState);
        initViews();

        // 设置不会锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Called once the room fragment is placed; the room's own views are set up by the fragment,
     * so this is a hook for subclasses.
     */
    public void initViews() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls read the new extras instead of
        // the launch ones.
        this.setIntent(intent);
        // Both null checks skip re-entry when the fragment or its presenter has not been created
        // yet.
        if (getLiveRoomFragment() != null && getLiveRoomFragment().getPresenter() != null) {
            getLiveRoomFragment().getPresenter().onRoomEnter();
        }
    }

    @Override
    public void dispatchEvent(LiveEvent event, String type) {
        super.dispatchEvent(event, type);
    }

}
