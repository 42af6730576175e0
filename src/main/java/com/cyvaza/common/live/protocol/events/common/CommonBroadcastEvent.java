/*
 * Parses a broadcast message payload into public fields. The constructor hands the JSON to
 * LiveEvent first, then copies content, imgUrl, btn, template and level from the same object.
 */
package com.cyvaza.common.live.protocol.events.common;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonBroadcastEvent extends LiveEvent {

    public JSONArray content;
    public String imgUrl;
    public JSONArray btn;
    public String template;
    public int level;
    /**
     * These three start at -1, and the constructor never reads them from JSON. As public fields,
     * they change only by direct assignment.
     */
    public int channel = -1;
    public long duration = -1;
    public float speedDPPerSecond = -1;
    public CommonBroadcastEvent(JSONObject root) {
        super(root);
        content = JsonUtils.getJsonArray(root,"content");
        imgUrl = JsonUtils.getString("imgUrl",root);
        btn = JsonUtils.getJsonArray(root,"btn");
        template = JsonUtils.getString("template",root);
        // 0 is passed as the default value for level.
        level = JsonUtils.getInt("level",root, 0);
    }

    @Override
    public String toString() {
        return "CommonBroadcastEvent{" +
                "content=" + content +
                ", imgUrl='" + imgUrl + '\'' +
                ", btn=" + btn +
                ", template='" + template + '\'' +
                ", level='" + level + '\'' +
                ", channel='" + channel + '\'' +
                ", duration='" + duration + '\'' +
                ", speedDPPerSecond='" + speedDPPerSecond + '\'' +
                '}';
    }
}
