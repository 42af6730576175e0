package com.cyvaza.live.sdk.hn.ui.liveroom.panel.model;

import org.json.JSONObject;

/**
 * A guard of a room's anchor as the guard panels show it: who (userId, nickname, avatarUrl,
 * profileInfo), the guard level (guardLevel / level, numbers as text) and its name (gradeName),
 * the guard value given (contributeValue), and the way to the next level (nextLevel, progress as a
 * fraction 0..1, upgradeNeed and upgradeReward texts).
 */
public class GuardUserInfo {

    private String userId;
    private String nickname;
    private String avatarUrl;
    private String profileInfo;
    private String contributeValue;
    private String guardLevel;
    private String level;
    private String gradeName;
    private String nextLevel;
    private String progress;
    private String upgradeNeed;
    private String upgradeReward;

    public GuardUserInfo() {
    }

    public GuardUserInfo(JSONObject json) {
        userId = json.has("userId") ? json.optString("userId") : json.optString("uid");
        nickname = json.optString("nickname", json.optString("nickName"));
        avatarUrl = json.optString("avatarUrl", json.optString("avatar"));
        profileInfo = json.optString("profileInfo");
        contributeValue = json.optString("contributeValue");
        level = json.optString("level", json.optString("guardLevel", "0"));
        guardLevel = json.optString("guardLevel", level);
        gradeName = json.optString("gradeName");
        nextLevel = json.optString("nextLevel");
        progress = json.optString("progress");
        upgradeNeed = json.optString("upgradeNeed");
        upgradeReward = json.optString("upgradeReward");
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getProfileInfo() {
        return profileInfo;
    }

    public String getContributeValue() {
        return contributeValue;
    }

    public String getGuardLevel() {
        return guardLevel;
    }

    public String getLevel() {
        return level;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public String getProgress() {
        return progress;
    }

    public String getUpgradeNeed() {
        return upgradeNeed;
    }

    public String getUpgradeReward() {
        return upgradeReward;
    }
}
