/*
 * Parses a broadcast payload the same way as CommonBroadcastEvent: content, imgUrl, btn, template
 * and level come from the JSON after LiveEvent has taken it. The last display field here is
 * speedScreenPercent rather than a per-second value, and toString prints numbers without quotes.
 */
package com.cyvaza.common.live.protocol.events.common;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HWBroadcastServiceChangeEvent extends LiveEvent {

    public JSONArray content;
    public String imgUrl;
    public String template;
    public JSONArray btn;
    public int level;
    /**
     * The constructor does not read these three from JSON, so they stay at -1 unless assigned
     * directly.
     */
    public int channel = -1;
    public long duration = -1;
    public float speedScreenPercent = -1;
    public HWBroadcastServiceChangeEvent(JSONObject root) {
        super(root);
        content = JsonUtils.getJsonArray(root,"content");
        imgUrl = JsonUtils.getString("imgUrl",root);
        btn = JsonUtils.getJsonArray(root,"btn");
        template = JsonUtils.getString("template",root);
        level = JsonUtils.getInt("level",root, 0);
    }

    @Override
    public String toString() {
        return "HWBroadcastServiceChangeEvent{" +
                "content=" + content +
                ", imgUrl='" + imgUrl + '\'' +
                ", template='" + template + '\'' +
                ", btn=" + btn +
                ", level=" + level +
                ", channel=" + channel +
                ", duration=" + duration +
                ", speedScreenPercent=" + speedScreenPercent +
                '}';
    }
}
