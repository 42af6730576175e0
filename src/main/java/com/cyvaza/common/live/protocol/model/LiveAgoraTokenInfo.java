/*
 * Holds nine values read from one JSON object: an app name, two user ids, a token, a channel name,
 * a role and three integer settings. Getters and setters expose them. parse is the only path that
 * fills them from JSON. Until it or the setters run, the strings are null and the ints zero.
 */
package com.cyvaza.common.live.protocol.model;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LiveAgoraTokenInfo implements Serializable {
	private String appName;
	private String agoraUid;
	private String uid;
	private String agoraToken;
	private String channelName;
	private String role;
	/**
	 * Three integer settings stored exactly as parsed, with no range check here.
	 */
	private int agoraDimensions;
	private int audioProfile;
	private int audioScenario;

	public int getAgoraDimensions() {
		return agoraDimensions;
	}

	public String getAgoraToken() {
		return agoraToken;
	}

	public String getAgoraUid() {
		return agoraUid;
	}

	public String getAppName() {
		return appName;
	}

	public int getAudioProfile() {
		return audioProfile;
	}

	public int getAudioScenario() {
		return audioScenario;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getRole() {
		return role;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Each value goes through its setter, so a change to a setter also changes what parse stores.
	 * Calling parse again overwrites all nine fields with whatever JsonUtils returns for the new
	 * object, including for keys that object lacks.
	 */
	public void parse(JSONObject json) {
		setAppName(JsonUtils.getString("appName", json));
		setAgoraUid(JsonUtils.getString("agoraUid", json));
		setUid(JsonUtils.getString("uid", json));
		setAgoraToken(JsonUtils.getString("agoraToekn", json));
		setChannelName(JsonUtils.getString("channelName", json));
		setRole(JsonUtils.getString("role", json));
		setAgoraDimensions(JsonUtils.getInt("agoraDimensions", json));
		setAudioProfile(JsonUtils.getInt("audioProfile", json));
		setAudioScenario(JsonUtils.getInt("audioScenario", json));
	}

	public void setAgoraDimensions(int agoraDimensions) {
		this.agoraDimensions = agoraDimensions;
	}

	public void setAgoraToken(String agoraToken) {
		this.agoraToken = agoraToken;
	}

	public void setAgoraUid(String agoraUid) {
		this.agoraUid = agoraUid;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAudioProfile(int audioProfile) {
		this.audioProfile = audioProfile;
	}

	public void setAudioScenario(int audioScenario) {
		this.audioScenario = audioScenario;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
