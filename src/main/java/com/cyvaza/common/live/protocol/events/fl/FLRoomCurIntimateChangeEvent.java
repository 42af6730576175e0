/*
 * Carries an intimacy value update for a room: after the LiveEvent constructor takes the JSON, the
 * integer curIntimate is read and stored through its setter.
 */
package com.cyvaza.common.live.protocol.events.fl;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

public class FLRoomCurIntimateChangeEvent extends LiveEvent {

    private int curIntimate;

    public FLRoomCurIntimateChangeEvent(JSONObject root) {
        super(root);
        setCurIntimate(JsonUtils.getInt("curIntimate", root));
    }

    public int getCurIntimate() {
        return curIntimate;
    }

    public void setCurIntimate(int curIntimate) {
        this.curIntimate = curIntimate;
    }

}
