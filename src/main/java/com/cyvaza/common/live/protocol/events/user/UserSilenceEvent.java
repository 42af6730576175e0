/*
 * Parses a mute or unmute notice for a user in the room, carrying a change type, a reason and the
 * user. No separate mute type field is parsed; changeType is the single type value read, so both
 * the CHANGE_TYPE and MUTE_TYPE constants are matched against it.
 */
package com.cyvaza.common.live.protocol.events.user;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间禁言（解禁）通知
 */
public class UserSilenceEvent extends LiveEvent{

    /**
     * 1: 禁言可变更的操作
     */
    public static final int CHANGE_TYPE_1 = 1;
    /**
     * 2: 解除禁言的操作
     */
    public static final int CHANGE_TYPE_2 = 2;
    /**
     * 11: 系统禁言
     */
    public static final int MUTE_TYPE_1 = 11;
    /**
     * 12: 自主禁言
     */
    public static final int MUTE_TYPE_2 = 12;

    public LiveUser user = new LiveUser();
    /**
     * 当系统禁言时的原因
     */
    public String reason;
    /**
     * 1: 禁言可变更的操作
     * 2: 解除禁言的操作
     * 11: 系统禁言
     * 12: 自主禁言
     */
    public int changeType;

    public UserSilenceEvent(JSONObject json) {
        super(json);
        try {
            // The user is parsed last, so if "user" is missing or not an object, changeType and
            // reason are already set and only user stays empty.
            changeType = JsonUtils.getInt("changeType", json);
            reason = JsonUtils.getString("reason", json);
            user.fromJson(json.getJSONObject("user"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
