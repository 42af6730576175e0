/*
 * Holds one recommended user, read from the server's JSON or filled through setters; the JSON
 * constructor accepts two key spellings for each field.
 */
package com.cyvaza.live.sdk.hn.ui.liveover.model;

import org.json.JSONObject;

/**
 * A user recommended on the live-over page: who (userId, avatar) and where a tap leads
 * (jumpSource, the room / user id to open, and jumpExtra, the room's liveTag).
 */
public class RecommendUser {

    private String userId;
    private String nickName;
    private String avatarUrl;
    private String jumpSource;
    private int jumpExtra;

    public RecommendUser() {
    }

    public RecommendUser(JSONObject json) {
        // userId is read from "userId" only when that key exists, else from "uid"; with neither
        // key it is empty.
        userId = json.has("userId") ? json.optString("userId") : json.optString("uid");
        nickName = json.optString("nickName", json.optString("nickname"));
        avatarUrl = json.optString("avatarUrl", json.optString("avatar"));
        // Each call uses the second key's value as the default when the first key is absent, so
        // {"uid":"42","roomId":"9","liveTag":6} gives userId "42", jumpSource "9" and jumpExtra 6.
        // With neither key, a string field is empty and jumpExtra is 0.
        jumpSource = json.optString("jumpSource", json.optString("roomId"));
        jumpExtra = json.optInt("jumpExtra", json.optInt("liveTag"));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getJumpSource() {
        return jumpSource;
    }

    public void setJumpSource(String jumpSource) {
        this.jumpSource = jumpSource;
    }

    public int getJumpExtra() {
        return jumpExtra;
    }

    public void setJumpExtra(int jumpExtra) {
        this.jumpExtra = jumpExtra;
    }
}
