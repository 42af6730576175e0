/*
 * Records a room's switch from one mode to another. All six values are read from the root JSON
 * through the setters and returned unchanged by the getters.
 */
package com.cyvaza.common.live.protocol.events.hw;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

public class HWLiveRoomModelChangeEvent extends LiveEvent {

	private String roomId;
	private long serverTs;
	private int fromMode;
	private int toMode;
	private String content;
	private String tips;

	public HWLiveRoomModelChangeEvent(JSONObject root) {
		super(root);

		setRoomId(JsonUtils.getString("roomId", root));
		// The key is serverTS, while the field is serverTs.
		setServerTs(JsonUtils.getLong("serverTS", root));
		// fromMode and toMode are plain integers; this class attaches no meaning to them and does
		// not check that they differ.
		setFromMode(JsonUtils.getInt("fromMode", root));
		setToMode(JsonUtils.getInt("toMode", root));
		setContent(JsonUtils.getString("content", root));
		setTips(JsonUtils.getString("tips", root));
	}

	public String getContent() {
		return content;
	}

	public int getFromMode() {
		return fromMode;
	}

	public String getRoomId() {
		return roomId;
	}

	public long getServerTs() {
		return serverTs;
	}

	public String getTips() {
		return tips;
	}

	public int getToMode() {
		return toMode;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFromMode(int fromMode) {
		this.fromMode = fromMode;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setServerTs(long serverTs) {
		this.serverTs = serverTs;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setToMode(int toMode) {
		this.toMode = toMode;
	}

}
