package com.cyvaza.common.live.protocol.events.msg;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 刷新房间排行榜信息
 */
public class UpdateLiveRoomRankInfoEvent extends LiveEvent {

    private String roomId;

    public UpdateLiveRoomRankInfoEvent(JSONObject rawData) {
        super(rawData);
        // Only the room id is carried. The ranking data itself is not in this message.
        roomId = JsonUtils.getString("roomId", rawData);
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
