/*
 * Parses a generic command: the room id, a type string, the play mode, and two charge settings
 * nested at otherParams.chargeInfo.hostModeType and otherParams.chargeInfo.chargeType. The key
 * "otherParams" is read twice, once as a string kept verbatim and once as an object to reach the
 * charge data.
 */
package com.cyvaza.common.live.protocol.events.matchmaker;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 公共消息指令
 */
public class JYLiveMatchCommonLayerEvent extends LiveEvent {

    public String roomId;
    public String type;
    /**
     * This holds the raw string form of otherParams, while the charge fields below come from
     * parsing the same key as an object.
     */
    public String otherParams;
    public int playMode;
    public int hostModeType;
    public int chargeType;

    public JYLiveMatchCommonLayerEvent(JSONObject rawData) {
        super(rawData);

        roomId = JsonUtils.getString("roomId", rawData);
        type = JsonUtils.getString("type", rawData);
        otherParams = JsonUtils.getString("otherParams", rawData);
        playMode = JsonUtils.getInt("playMode", rawData);

        // The lookup is two levels deep: otherJson comes from rawData, chargeInfo comes from
        // otherJson, and both int fields come from chargeInfo.
        JSONObject otherJson = JsonUtils.getJsonObject(rawData, "otherParams");
        JSONObject chargeInfo = JsonUtils.getJsonObject(otherJson, "chargeInfo");
        hostModeType = JsonUtils.getInt("hostModeType", chargeInfo);
        chargeType = JsonUtils.getInt("chargeType", chargeInfo);
    }
}
