/*
 * Reads the total fan score and the anchor user on top of LiveEvent's common fields.
 */
package com.cyvaza.common.live.protocol.events;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝值增加事件
 * <pre>
 * 观众为主播打赏后，主播收到的事件
 * </pre>
 */
public class FansScoreEvent extends LiveEvent{
    /**
     * 当前可兑换粉丝值
     */
    public int total;
    /**
     * 主播信息
     */
    public LiveUser anchor = new LiveUser();

    public FansScoreEvent(JSONObject json) {
        super(json);
        this.total = JsonUtils.getInt("total", json);
        try{
            // If "anchor" is absent or not an object, org.json throws here, fromJson is skipped,
            // and anchor stays the empty LiveUser made at declaration.
            this.anchor.fromJson(json.getJSONObject("anchor"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
