package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data;

import android.content.Intent;

import syvelio.framework.MageApplication;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The heartbeat game (心动现场) of the seven-person room the user is in: its stage (0 not started, 1
 * and 2 the rounds of getting to know and choosing, 3 choices closed, 4 hand-in-hand effect, 5 round
 * over) and each guest's choice (guest id -> chosen guest id, "-1" for nobody). refreshState reads
 * them again (LIVE-API {@value #PATH_STATE}) and tells the open dialogs
 * ({@value #ACTION_STAGE_CHANGED}).
 */
public final class HeartbeatManager {

    public static final String PATH_STATE = "hylive/seven/heartbeat/state";
    /** HNSevenHeartbeatActiveSelectDialog.STAGE_CHANGE_ACTION */
    public static final String ACTION_STAGE_CHANGED = "LIVE_HEART_BEATS_ACTIVE_STAGE_CHANGE";

    private static final HeartbeatManager INSTANCE = new HeartbeatManager();

    private String roomId = "";
    private int stage;
    private final Map<String, String> selections = new LinkedHashMap<>();

    public static HeartbeatManager getInstance() {
        return INSTANCE;
    }

    /** The room the game is read for (a new room starts with nothing known). */
    public synchronized void attach(String roomId) {
        String id = roomId == null ? "" : roomId;
        if (!id.equals(this.roomId)) {
            this.roomId = id;
            stage = 0;
            selections.clear();
        }
    }

    public synchronized String getRoomId() {
        return roomId;
    }

    public synchronized int getStage() {
        return stage;
    }

    /** Each guest's choice: guest id -> chosen guest id ("-1": nobody). */
    public synchronized Map<String, String> getSelectionResult() {
        return new LinkedHashMap<>(selections);
    }

    /** getSelectionResult, under the name the Fx seven-person room's dialogs use. */
    public Map<String, String> getHeartbeatData() {
        return getSelectionResult();
    }

    /** refreshState, under the name the Fx seven-person room's dialogs use. */
    public void refresh() {
        refreshState();
    }

    /** Takes a state answer: {"stage": n, "selections": [{"uid":.., "selectedId":..}]}. */
    public void update(JSONObject state) {
        if (state == null) return;
        synchronized (this) {
            stage = state.optInt("stage", stage);
            JSONArray list = state.optJSONArray("selections");
            if (list != null) {
                selections.clear();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    if (o != null) selections.put(o.optString("uid"), o.optString("selectedId", "-1"));
                }
            }
        }
        if (MageApplication.context != null) {
            MageApplication.context.sendBroadcast(new Intent(ACTION_STAGE_CHANGED));
        }
    }

    /** Reads the game's state again. */
    public void refreshState() {
        final String id = getRoomId();
        if (id.isEmpty()) return;
        HttpRequest.create(PATH_STATE).setRequestDesc("心动现场状态").addParam("roomId", id)
                .send(new ApiCallback() {
                    @Override
                    public void conversion(UploadRequest r, JSONObject data) {
                        if (id.equals(getRoomId())) update(data);
                    }
                });
    }
}
