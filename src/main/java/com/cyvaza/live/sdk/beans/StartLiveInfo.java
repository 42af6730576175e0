package com.cyvaza.live.sdk.beans;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Serializable, so every field added here must be serializable too.
 */
public class StartLiveInfo implements Serializable {

    public String appId;
    public String channelName;
    public String userId;
    public String token;
    public int liveType;

    /** The room created for the live, the URL its stream is pushed to, and its kind (2 single, 4/5 blind-date, 6 seven-person). */
    public String roomId = "";
    public String pushUrl = "";
    public int roomType;

    /**
     * Reads the create-live answer (hylive/room/create: roomId, pushUrl, imGroupId, roomInfo{liveType ...});
     * fallbackType is the kind asked for, kept when the answer names none.
     */
    public static StartLiveInfo fromJson(JSONObject data, int fallbackType) {
        StartLiveInfo info = new StartLiveInfo();
        if (data == null) {
            info.roomType = fallbackType;
            info.liveType = fallbackType;
            return info;
        }
        JSONObject room = data.optJSONObject("roomInfo");
        if (room == null) room = new JSONObject();
        info.roomId = data.optString("roomId", room.optString("roomId", ""));
        info.pushUrl = data.optString("pushUrl", room.optString("pushUrl", ""));
        info.channelName = data.optString("imGroupId", info.roomId);
        info.appId = data.optString("appId", "");
        info.token = data.optString("token", "");
        info.userId = room.optString("anchorUid", room.optString("uid", ""));
        info.roomType = room.optInt("liveType", data.optInt("roomType", fallbackType));
        info.liveType = info.roomType;
        return info;
    }
}
