/*
 * Live-room activity that keeps the screen awake, turns off the recommended-room card by writing a
 * preference at creation, and supplies one cached HNLiveRoomTestFragment, a theme colour and zero
 * extra padding to the base live-room activity.
 */
package com.cyvaza.courtship.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import syvelio.mage.prefs.PreferenceHelper;

import com.cyvaza.courtship.live.fragment.HNLiveRoomTestFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.liveroom.HNLiveRoomActivity;

public class HNLiveRoomActivityImpl extends HNLiveRoomActivity {

    private LiveRoomFragment liveRoomFragment;

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window already exists when the keep-screen-on flag is
        // added next.
        setupScreen();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 不展示推荐直播间卡片
        PreferenceHelper.getInstance().putBoolean("isShowRecommendLiveRoomCard", false);
    }


    @Override
    public LiveRoomFragment createLiveRoomFragment() {
        // Creates the fragment once per activity instance; later calls return the same object
        // rather than a fresh one.
        if (liveRoomFragment == null) {
            liveRoomFragment = new HNLiveRoomTestFragment();
        }
        return liveRoomFragment;
    }

    @Override
    public int getThemeColor() {
        return getResColor(R.color.live_ui_hn_live_room_main);
    }

    @Override
    public int getExtraPadding() {
        return 0;
    }

}
