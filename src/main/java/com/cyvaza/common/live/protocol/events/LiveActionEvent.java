/*
 * Event that carries an action type alongside LiveEvent's fields; no constructor reads actionType,
 * so it is 0 until setActionType is called.
 */
package com.cyvaza.common.live.protocol.events;

import org.json.JSONObject;

/**
 * 直播事件处理模块
 */
public class LiveActionEvent extends LiveEvent {

    private int actionType;

    public LiveActionEvent() {
        super();
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public LiveActionEvent(JSONObject json) {
        super(json);
    }

    public LiveActionEvent(int msgType) {
        super(msgType);
    }
}
