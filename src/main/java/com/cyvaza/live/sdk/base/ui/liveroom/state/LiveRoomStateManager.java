package com.cyvaza.live.sdk.base.ui.liveroom.state;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live room configuration the server handed at SDK start (LiveSdkManager.getLiveRoomConfig(),
 * a JSON object), read once by the first live list page and then kept for the rooms.
 */
public class LiveRoomStateManager {

    private static final String TAG = "LiveRoomStateManager";
    private static final LiveRoomStateManager INSTANCE = new LiveRoomStateManager();

    private JSONObject config = new JSONObject();
    private boolean initialized;

    private LiveRoomStateManager() {
    }

    public static LiveRoomStateManager getInstance() {
        return INSTANCE;
    }

    /** Reads the configuration; text that is no JSON object leaves the manager not initialized. */
    public synchronized void init(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        try {
            config = new JSONObject(configJson);
            initialized = true;
        } catch (JSONException e) {
            Log.w(TAG, "live room config is no JSON object", e);
        }
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** The configuration (empty before init). */
    public synchronized JSONObject getConfig() {
        return config;
    }

    public synchronized void reset() {
        config = new JSONObject();
        initialized = false;
    }
}
