/*
 * Carries a room activity score update. activityScore is kept as the String received, with no
 * numeric parsing, and is stored through its setter after LiveEvent takes the JSON.
 */
package com.cyvaza.common.live.protocol.events.fl;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

public class FLRoomHotChangeEvent extends LiveEvent {

    private String activityScore;

    public FLRoomHotChangeEvent(JSONObject root) {
        super(root);
        setActivityScore(JsonUtils.getString("activityScore", root));
    }

    public String getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(String activityScore) {
        this.activityScore = activityScore;
    }
}
