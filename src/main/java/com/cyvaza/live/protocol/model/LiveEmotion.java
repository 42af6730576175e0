/*
 * Copies a room emote's id, count, count text and increment from JSON into public fields in
 * instanceFromLiveEvent.
 */
package com.cyvaza.live.protocol.model;

import syvelio.mage.json.JsonUtils;

import org.json.JSONObject;

/**
 * 直播间，表情实体类
 */

public class LiveEmotion {

    public String id;
    public int count;
    public String countStr;
    public String increment;

    public void instanceFromLiveEvent(JSONObject object) {
        this.id = JsonUtils.getString("id", object);
        // count is read as an int and countStr separately as text; neither is derived from the
        // other.
        this.count = JsonUtils.getInt("count", object);
        this.countStr = JsonUtils.getString("countStr", object);
        this.increment = JsonUtils.getString("increment", object);
    }
}
