/*
 * Carries the values needed to join and stream a channel: app name, user ids, channel name, role,
 * token, push and play addresses, and three int media settings. There is no parsing constructor.
 * Callers create it empty and then call parseData, which fills every field from the JSON object.
 */
package com.cyvaza.live.protocol.model;

import syvelio.mage.json.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 描述： 声网token信息实体类
 */

public class LiveAgoraTokenInfo implements Serializable {
    private String appName;
    private String uid;
    /**
     * Kept apart from uid and read from its own key, so the two values need not match.
     */
    private String agoraUid;
    private String channelName;
    private int role; // 角色
    /**
     * The field, getter, setter and JSON key all use this exact spelling. Changing the key string
     * in parseData changes which entry of the payload is read.
     */
    private String agoraToekn;
    private String pushUrl;
    private String playUrl;

    private int agoraDimensions;//声网视频模式
    private int audioProfile;//声网音频配置
    private int audioScenario;//声网音频配置

    /**
     * Writes each field through its setter, so every call overwrites all eleven fields. This
     * includes fields the payload lacks, which get whatever JsonUtils returns for a missing key.
     */
    public void parseData(JSONObject object) {
        this.setAppName(JsonUtils.getString("appName", object));
        this.setUid(JsonUtils.getString("uid", object));
        this.setAgoraToekn(JsonUtils.getString("agoraToekn", object));
        this.setChannelName(JsonUtils.getString("channelName", object));
        this.setAgoraUid(JsonUtils.getString("agoraUid",object));
        this.setRole(JsonUtils.getInt("role", object));
        this.setPushUrl(JsonUtils.getString("pushUrl", object));
        this.setPlayUrl(JsonUtils.getString("playUrl", object));

        // The three media settings are copied as raw ints with no range check; their meaning is
        // left to whoever reads them.
        this.setAgoraDimensions(JsonUtils.getInt("agoraDimensions", object));
        this.setAudioProfile(JsonUtils.getInt("audioProfile", object));
        this.setAudioScenario(JsonUtils.getInt("audioScenario", object));
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAgoraUid() {
        return agoraUid;
    }

    public void setAgoraUid(String agoraUid) {
        this.agoraUid = agoraUid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getAgoraToekn() {
        return agoraToekn;
    }

    public void setAgoraToekn(String agoraToekn) {
        this.agoraToekn = agoraToekn;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }


    public int getAgoraDimensions() {
        return agoraDimensions;
    }

    public void setAgoraDimensions(int agoraDimensions) {
        this.agoraDimensions = agoraDimensions;
    }

    public int getAudioProfile() {
        return audioProfile;
    }

    public void setAudioProfile(int audioProfile) {
        this.audioProfile = audioProfile;
    }

    public int getAudioScenario() {
        return audioScenario;
    }

    public void setAudioScenario(int audioScenario) {
        this.audioScenario = audioScenario;
    }
}
