/*
 * Carries one background URL for a pendant setting, read from bgUrl after the LiveEvent
 * constructor has taken the same JSON.
 */
package com.cyvaza.common.live.protocol.events.hw;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

public class HWLiveRoomPendantSettingEvent extends LiveEvent {

	private String bgUrl;


	public HWLiveRoomPendantSettingEvent(JSONObject root) {
		super(root);

		setBgUrl(JsonUtils.getString("bgUrl", root));
	}

	public String getBgUrl() {
		return bgUrl;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}
}
