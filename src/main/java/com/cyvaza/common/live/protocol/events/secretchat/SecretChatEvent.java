/*
 * Parses a secret chat state change, keeping a change type meant to match CHANGE_TYPE_1 or
 * CHANGE_TYPE_2, and a duration.
 */
package com.cyvaza.common.live.protocol.events.secretchat;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

public class SecretChatEvent extends LiveEvent {

    /* 开启 */
    public static final int CHANGE_TYPE_1 = 1;
    /* 关闭 */
    public static final int CHANGE_TYPE_2 = 2;

    public int changeType;
    /**
     * The -1 default is replaced by the constructor, which assigns the parsed value
     * unconditionally.
     */
    public int duration = -1;

    public SecretChatEvent(JSONObject json) {
        super(json);
        changeType = JsonUtils.getInt("changeType", json);
        duration = JsonUtils.getInt("duration", json);
    }
}
