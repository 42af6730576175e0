/*
 * Concrete single live room activity that attaches a lazily created HNSingleLiveRoomFragmentImpl
 * and keeps the screen on while the room is shown.
 */
package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.fragment.HNSingleLiveRoomFragmentImpl;

/**
 * 单人直播间
 */
public class HNSingleLiveRoomActivityImpl extends HNSingleLiveRoomActivity
{
    /**
     * 直播间fragment
     */
    private LiveRoomFragment roomFragment;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The fragment is attached after the base onCreate has bound the activity and registered
        // the forced-offline broadcast.
        attachRoomFragment();

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 懒加载直播间fragment
     *
     * @return
     */
    @Override
    public LiveRoomFragment getRoomFragment()
    {
        // The fragment is created on the first call and reused afterwards, so every caller,
        // including the base-class null checks, gets the same instance.
        if (roomFragment == null)
        {
            roomFragment = new HNSingleLiveRoomFragmentImpl();
        }
        return roomFragment;
    }
}
