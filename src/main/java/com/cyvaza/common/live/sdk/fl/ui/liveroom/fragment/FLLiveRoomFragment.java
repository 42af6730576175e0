/*
 * Concrete base for the video live room that ties the container fragment to FLLiveRoomActivity and
 * LiveRoomPresenter and drives the room life cycle through presenter callbacks. onRoomEnter asks
 * the presenter to join, using the entry tag and auto-push hooks. onRoomLeave destroys and clears
 * the presenter and then finishes the activity, while initListeners releases the room through the
 * presenter. Permission requests fall back to a fixed list when the host activity is not valid.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment;

import android.Manifest;
import android.widget.FrameLayout;

import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.activity.FLLiveRoomActivity;

import app.util.ActivityUtils;

import app.core.log.Logger2;

import live.room.presenter.LiveRoomPresenter;

/**
 * 用途：视频直播间的碎片
 */
public abstract class FLLiveRoomFragment
        extends FLLiveRoomContainerFragment<FLLiveRoomActivity, FLLiveRoomFragment, LiveRoomPresenter> {

    public static final String TAG = "FLVideoLiveRoomFragment";

    @Override
    public LiveRoomPresenter createPresenter() {
        return new LiveRoomPresenter(this);
    }

    @Override
    public FLLiveRoomActivity getLiveRoomActivity() {
        // The cast requires the host to be an FLLiveRoomActivity; any other host type throws
        // ClassCastException.
        return (FLLiveRoomActivity) getHostActivity();
    }

    @Override
    public String[] getPermissions() {
        // A valid host uses the superclass list; otherwise a fixed camera, storage, microphone and
        // phone-state set is returned.
        if (ActivityUtils.isActivityValid(getLiveRoomActivity())) {
            return super.getPermissions();
        }
        else {
            return new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE
            };
        }
    }

    /**
     * This value is passed as the auto-push flag to joinLiveRoom in onRoomEnter. It is false here.
     */
    public boolean isAutoPushEnabled() {
        return false;
    }

    @Override
    public void onRoomLeave() {
        Logger2.debug(TAG, "liveRoom destroy completed!");
        // Clearing the presenter after destroy makes the null checks in onRoomEnter and
        // leaveLiveRoom skip their work on any later call.
        if (getPresenter() != null) {
            getPresenter().destroy();
            setPresenter(null);
        }
        // 退出直播间
        if (getLiveRoomActivity() != null) {
            getLiveRoomActivity().finish();
        }
    }

    @Override
    public void onRoomEnter() {
        Logger2.debug(TAG, "liveRoom init completed!");
        if (getPresenter() != null) {
            // Both arguments come from overridable hooks; by default that is an empty tag and
            // false.
            getPresenter().joinLiveRoom(getEntryTag(), isAutoPushEnabled());
        }
    }

    @Override
    public void initViews() {
        Logger2.debug(TAG, "liveRoom join completed!");
    }

    @Override
    public FLLiveRoomFragment getSelf() {
        return this;
    }

    @Override
    public void initListeners() {
        Logger2.debug(TAG, "liveRoom leave completed!");
        // The release goes through the presenter and is skipped once onRoomLeave has cleared it.
        leaveLiveRoom();
    }

    // 离开直播间
    private void leaveLiveRoom() {
        if (getPresenter() != null) {
            getPresenter().releaseLiveRoom();
        }
    }

    /**
     * 获取左边的容器
     *
     * @return 左边的容器
     */
    @Override
    public FrameLayout getLeftContainer() {
        // Same lookup as the inherited getter, returning null while there is no view.
        if (getView() == null) return null;
        return (FrameLayout) getView().findViewById(R.id.fl_room_fl_left_container);
    }

    /**
     * 获取入口标记
     *
     * @return 入口标记
     */
    public String getEntryTag() {
        // Subclasses override this to pass a tag to joinLiveRoom; the default passes an empty
        // string.
        return "";
    }
}
