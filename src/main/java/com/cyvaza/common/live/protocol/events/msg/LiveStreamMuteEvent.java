/*
 * Parses a mute-state change for one user: the mute flag from key "isMute" and the target user's
 * uid from the nested "targetUser" object.
 */
package com.cyvaza.common.live.protocol.events.msg;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 禁言消息
 * 被禁言用户的uid
 * "targetUser": {
 * "uid": "..."
 * },
 * 当前禁言状态
 * 0：不禁音，恢复
 * 1：禁音, 禁言
 */
public class LiveStreamMuteEvent extends LiveEvent {

    /**
     * Per the class comment, 0 means unmuted (restored) and 1 means muted. The JSON key is
     * "isMute", not "mute".
     */
    private int mute;
    private LiveUser targetUser;

    public LiveStreamMuteEvent(JSONObject rawData) {
        super(rawData);
        mute = JsonUtils.getInt("isMute", rawData);
        JSONObject userObject = JsonUtils.getJsonObject(rawData, "targetUser");
        // Only the uid is copied into a fresh LiveUser, so other profile fields stay at their
        // defaults.
        targetUser = new LiveUser();
        targetUser.setUserId(JsonUtils.getString("uid", userObject));
    }

    public int getMute() {
        return mute;
    }

    public LiveUser getTargetUser() {
        return targetUser;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setTargetUser(LiveUser targetUser) {
        this.targetUser = targetUser;
    }
}
