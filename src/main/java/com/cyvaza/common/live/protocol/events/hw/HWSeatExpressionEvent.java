/*
 * Describes an expression sent on a seat from one user to several others. The constructor keeps
 * the whole JSON as a string in rawJson. It then reads roomId, the sender from from, the receivers
 * from the to array, and a TeamInfo from prop.
 */
package com.cyvaza.common.live.protocol.events.hw;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import live.mission.team.TeamInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HWSeatExpressionEvent extends LiveEvent {

	private String expressionName;
	private LiveUser fromUser;
	private ArrayList<LiveUser> toUsers = new ArrayList<LiveUser>();
	private TeamInfo prop;
	private String rawJson;
	private String roomId;

	public HWSeatExpressionEvent(JSONObject root) {
		super(root);
		// root is dereferenced here, so a null root fails at this line.
		rawJson = root.toString();

		setRoomId(JsonUtils.getString("roomId", root));

		JSONObject fromUserObj = JsonUtils.getJsonObject(root, "from");
		// The sender is always created, even when from is absent, so getFromUser is non-null right
		// after construction.
		this.fromUser = new LiveUser();
		this.fromUser.fromJson(fromUserObj);

		// One try block wraps the whole loop, so a JSONException at any index stops parsing there.
		// Receivers already added are kept and the rest are dropped.
		try {
			JSONArray toUserAry = JsonUtils.getJsonArray(root, "to");

			for (int i = 0; i < toUserAry.length(); i++) {
				LiveUser toUser = new LiveUser();
				toUser.fromJson(toUserAry.getJSONObject(i));
				this.toUsers.add(toUser);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject propObj = JsonUtils.getJsonObject(root, "prop");
		// prop is always constructed, whether or not the prop object exists.
		prop = new TeamInfo(propObj);

	}

	public String getExpressionName() {
		return expressionName;
	}

	public LiveUser getFromUser() {
		return fromUser;
	}

	public String getRawJson() {
		return rawJson;
	}

	public TeamInfo getProp() {
		return prop;
	}

	public String getRoomId() {
		return roomId;
	}

	public ArrayList<LiveUser> getToUsers() {
		return toUsers;
	}

	public void setExpressionName(String expressionName) {
		this.expressionName = expressionName;
	}

	public void setFromUser(LiveUser fromUser) {
		this.fromUser = fromUser;
	}

	public void setRawJson(String rawJson) {
		this.rawJson = rawJson;
	}

	public void setProp(TeamInfo prop) {
		this.prop = prop;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setToUsers(ArrayList<LiveUser> toUsers) {
		this.toUsers = toUsers;
	}

}
