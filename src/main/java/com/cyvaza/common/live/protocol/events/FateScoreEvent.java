/*
 * Adds the increment, the new total and the anchor user to LiveEvent's common fields, read in that
 * order.
 */
package com.cyvaza.common.live.protocol.events;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红娘值增加事件
 * <pre>
 * 主持发礼物时，主持收到这个事件
 * </pre>
 */
public class FateScoreEvent extends LiveEvent{
    /**
     * 增加的红娘值
     */
    public int increment;
    /**
     * 当前可兑换红娘值
     */
    public int total;
    /**
     * 主持信息
     */
    public LiveUser anchor = new LiveUser();

    public FateScoreEvent(JSONObject json) {
        super(json);
        this.increment = JsonUtils.getInt("increment", json);
        this.total = JsonUtils.getInt("total", json);
        try{
            // A missing or non-object "anchor" throws before fromJson runs, so anchor keeps its
            // blank LiveUser, while increment and total, read earlier, stay set.
            this.anchor.fromJson(json.getJSONObject("anchor"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
