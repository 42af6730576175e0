package com.cyvaza.live.sdk.base.ui.liveroom.manager;

import android.text.TextUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.state.LiveRoomStateManager;

/**
 * The live rooms' start-up state, set once by the first live list page: the SDK's init key the
 * rooms were prepared for, and the live room configuration the server handed at SDK start
 * (LiveSdkManager.getLiveRoomConfig(), read into LiveRoomStateManager).
 */
public class LiveRoomManager {

    private static final LiveRoomManager INSTANCE = new LiveRoomManager();

    private String initKey = "";

    private LiveRoomManager() {
    }

    public static LiveRoomManager getInstance() {
        return INSTANCE;
    }

    /** Prepares the rooms for this init key; an empty key leaves the manager not initialized. */
    public synchronized void init(String initKey) {
        if (TextUtils.isEmpty(initKey)) {
            return;
        }
        this.initKey = initKey;
        LiveRoomStateManager state = LiveRoomStateManager.getInstance();
        if (!state.isInitialized()) {
            state.init(LiveSdkManager.getInstance().getLiveRoomConfig());
        }
    }

    public synchronized boolean isInitialized() {
        return !TextUtils.isEmpty(initKey);
    }

    /** The init key the rooms were prepared for ("" before init). */
    public synchronized String getInitKey() {
        return initKey;
    }
}
