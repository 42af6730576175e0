/*
 * Wraps a red packet push message: LiveEvent parses the shared fields, then the room id, sender
 * and envelope are read from the same JSON.
 */
package com.cyvaza.common.live.protocol.events.redpacket;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import live.mission.MissionOrder;
import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketEvent extends LiveEvent {
    public String roomId = "";
    public LiveUser sender = new LiveUser();
    public MissionOrder redEnvelope = new MissionOrder();

    public RedPacketEvent(JSONObject rsp) {
        super(rsp);
        roomId = JsonUtils.getString("roomId", rsp);
        // If "sender" is missing or not an object, getJSONObject throws, so the envelope is never
        // parsed and keeps its empty default.
        try {
            sender.fromJson(rsp.getJSONObject("sender"));
            redEnvelope.fromJson(rsp.getJSONObject("redEnvelope"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
