/*
 * Parses a room mode switch command whose only payload is changeType, read after the base event.
 */
package com.cyvaza.common.live.protocol.events.matchmaker;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 切换房间模式消息指令
 */
public class JYLiveMatchSwitchRoomModeEvent extends LiveEvent {
    /**
     * 1变分享 2变私密
     */
    public int changeType;

    public JYLiveMatchSwitchRoomModeEvent(JSONObject rawData) {
        super(rawData);

        changeType = JsonUtils.getInt("changeType", rawData);
    }
}
