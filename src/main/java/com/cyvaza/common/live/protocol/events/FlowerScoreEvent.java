/*
 * Reads the room id, the score and the receiving user on top of LiveEvent's common fields; roomId
 * is an int here, unlike LiveRoomOverEvent's string.
 */
package com.cyvaza.common.live.protocol.events;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玫瑰值增加事件
 * <pre>
 * 观众给别人发玫瑰时，收到这个事件
 * </pre>
 */
public class FlowerScoreEvent extends LiveEvent{
    /**
     * 直播间标识
     */
    public int roomId;
    /**
     * 花的玫瑰值
     */
    public int score;
    /**
     * 收到花的主播信息
     */
    public LiveUser user = new LiveUser();

    public FlowerScoreEvent(JSONObject json) {
        super(json);
        this.roomId = JsonUtils.getInt("roomId", json);
        this.score = JsonUtils.getInt("score", json);
        try{
            // Only user parsing is guarded: a missing "user" object is logged and user stays the
            // blank LiveUser.
            this.user.fromJson(json.getJSONObject("user"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
