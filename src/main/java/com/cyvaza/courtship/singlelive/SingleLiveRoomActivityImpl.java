/*
 * Shows a single live room: after the base setup it calls initRoom, keeps the screen on while this
 * window is visible, and lazily supplies the SingleLiveRoomFragmentImpl that the base activity
 * uses.
 */
package com.cyvaza.courtship.singlelive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.SingleLiveRoomActivity;

public class SingleLiveRoomActivityImpl extends SingleLiveRoomActivity {

    private LiveRoomFragment fragment;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initRoom();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    public LiveRoomFragment getLiveRoomFragment() {
        // The fragment is built on the first request and reused, so every later call returns the
        // same instance.
        if (fragment == null) {
            fragment = new SingleLiveRoomFragmentImpl();
        }

        return fragment;
    }
}
