/*
 * Parses a blacklist change: changeType (1 add, 2 remove), a reason, and the affected user. Only
 * the user's uid is taken from the nested "user" object.
 */
package com.cyvaza.common.live.protocol.events.msg;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 黑名单特殊处理
 * changeType	int	1添加到黑名单，2从黑名单移除
 * reason	String   理由
 * user	LiveUser	被禁言用户{uid}
 */
public class LiveBlackListEvent extends LiveEvent {

    private int changeType;
    private String reason;
    /**
     * This user is not a full profile: only its user id is filled.
     */
    private LiveUser user;

    public LiveBlackListEvent(JSONObject rawData) {
        super(rawData);
        changeType = JsonUtils.getInt("changeType", rawData);
        reason = JsonUtils.getString("reason", rawData);
        // The user's uid is read from the nested object, and the other LiveUser fields stay at the
        // defaults of a fresh instance.
        JSONObject userObject = JsonUtils.getJsonObject(rawData, "user");
        // A new user is created on every parse, so setUser can replace it afterwards without
        // affecting parsing.
        user = new LiveUser();
        user.setUserId(JsonUtils.getString("uid", userObject));
    }

    public int getChangeType() {
        return changeType;
    }

    public String getReason() {
        return reason;
    }

    public LiveUser getUser() {
        return user;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUser(LiveUser user) {
        this.user = user;
    }
}
