/*
 * Reports a change on one seat: seatNo is read from the root, while status and uid are read from
 * the nested seatInfo object.
 */
package com.cyvaza.common.live.protocol.events.hw;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

public class HWSeatSettingChangeEvent extends LiveEvent {

	private int status;
	private String uid;
	/**
	 * The -1 initializer runs before the constructor body, which then overwrites it with the
	 * parsed seatNo.
	 */
	private int seatNo = -1;

	public HWSeatSettingChangeEvent(JSONObject root){
		super(root);

		seatNo = JsonUtils.getInt("seatNo",root);

		// status and uid come only from this inner object; keys with those names at the root are
		// not read.
		JSONObject seatInfoObj = JsonUtils.getJsonObject(root,"seatInfo");
		status = JsonUtils.getInt("status",seatInfoObj);
		uid = JsonUtils.getString("uid",seatInfoObj);

	}

	public int getSeatNo() {
		return this.seatNo;
	}

	public int getStatus() {
		return this.status;
	}

	public String getUid() {
		return this.uid;
	}

	public void setSeatNo(int seatNo) {
		this.seatNo = seatNo;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}


}
