/*
 * Parses an official private message whose only payload is the top-level "content" string.
 */
package com.cyvaza.common.live.protocol.events.msg;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 官方私信消息
 */
public class OfficialMsgEvent extends LiveEvent{

    public String content;

    public OfficialMsgEvent(JSONObject rawData) {
        super(rawData);

        content = JsonUtils.getString("content", rawData);
    }
}
