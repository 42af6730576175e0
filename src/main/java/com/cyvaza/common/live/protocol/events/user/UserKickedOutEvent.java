/*
 * Parses a kick-out notice: reason, a kick type meant to match KICK_TYPE_1 or KICK_TYPE_11, the
 * kicked user and a viewer count.
 */
package com.cyvaza.common.live.protocol.events.user;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户被踢出房间
 */
public class UserKickedOutEvent extends LiveEvent {

    /* 踢人 */
    public static final int KICK_TYPE_1 = 1;
    /* 关播 */
    public static final int KICK_TYPE_11 = 11;


    public LiveUser kickedUser = new LiveUser();
    public String reason;
    public int kickType;
    /**
     * Stays -1 when parsing stops early; for example, a missing or non-object "kickedUser" throws
     * before viewerCount is read, while reason and kickType are already set.
     */
    public int viewerCount = -1;

    public UserKickedOutEvent(JSONObject json) {
        super(json);
        try {
            reason = JsonUtils.getString("reason", json);
            kickType = JsonUtils.getInt("kickType", json);
            kickedUser.fromJson(json.getJSONObject("kickedUser"));
            viewerCount = JsonUtils.getInt("viewerCount", json, -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
