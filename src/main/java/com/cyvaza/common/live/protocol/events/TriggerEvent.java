/*
 * Reads a trigger type and a panel flag on top of LiveEvent's fields; the flag comes from the key
 * "isShowPanel".
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 双方任务触发通知
 *
 */
public class TriggerEvent extends LiveEvent {
	public int triggerEventType; 		
										    //触发事件类型，1、2、4，对应不同的任务
	public boolean showPanel;			

	public TriggerEvent(JSONObject json) {
		super(json);
		triggerEventType = JsonUtils.getInt("triggerEventType", json);
		showPanel = JsonUtils.getBoolean("isShowPanel", json);
	}
}
