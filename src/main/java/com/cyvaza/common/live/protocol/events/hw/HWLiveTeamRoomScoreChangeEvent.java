/*
 * Holds a score snapshot between two teams. Timing and status values come from the root JSON, and
 * teamA and teamB are each built as a TeamRank from a nested object. The class has no setters, so
 * every value is fixed by the constructor.
 */
package com.cyvaza.common.live.protocol.events.hw;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import live.mission.team.TeamRank;

import org.json.JSONObject;

public class HWLiveTeamRoomScoreChangeEvent extends LiveEvent {

	private long serverTs;
	private String fightId;
	private long timeLeft;
	private int status;
	private long dieCd;
	private TeamRank teamA;
	private TeamRank teamB;

	public HWLiveTeamRoomScoreChangeEvent(JSONObject root) {
		super(root);
		// The keys serverTS and dieCD differ in case from the fields serverTs and dieCd.
		serverTs = JsonUtils.getLong("serverTS", root);

		fightId = JsonUtils.getString("fightId", root);
		timeLeft = JsonUtils.getLong("timeLeft", root);
		status = JsonUtils.getInt("status", root);
		dieCd = JsonUtils.getLong("dieCD", root);

		JSONObject teamAObj = JsonUtils.getJsonObject(root, "teamA");
		// A missing team object leaves that team null, so callers must check it before use.
		if (teamAObj != null) {
			this.teamA = new TeamRank();
			this.teamA.fromJson(teamAObj);
		}
		JSONObject teamBObj = JsonUtils.getJsonObject(root, "teamB");
		if (teamBObj != null) {
			this.teamB = new TeamRank();
			this.teamB.fromJson(teamBObj);
		}
	}

	public long getServerTs() {
		return serverTs;
	}

	public String getFightId() {
		return fightId;
	}

	public long getTimeLeft() {
		return timeLeft;
	}

	public int getStatus() {
		return status;
	}

	public long getDieCd() {
		return dieCd;
	}

	public TeamRank getTeamA() {
		return teamA;
	}

	public TeamRank getTeamB() {
		return teamB;
	}

}
