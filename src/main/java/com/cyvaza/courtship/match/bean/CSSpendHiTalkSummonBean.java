/*
 * Represents one woman in the summon list. The one-argument constructor fills her profile from an
 * IM userInfo object through JsonUtils lookups. summonContent and summonTime are never read from
 * userInfo and must be set afterwards through their setters. The no-argument constructor leaves
 * every field null for code that fills the bean only through setters.
 */
package com.cyvaza.courtship.match.bean;

import syvelio.mage.utils.JsonUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 描述：回应了男士召唤的女士（召唤列表的一项）：IM 的 userInfo（userID、nickname、avatar、age、area），
 * 以及她的回应：summonContent 为语音时长（毫秒），summonTime 为语音地址
 */
public class CSSpendHiTalkSummonBean implements Serializable {

    private String userId;
    private String nickname;
    private String avatar;
    private String age;
    private String area;
    /**
     * Filled only by setSummonContent; stays null otherwise.
     */
    private String summonContent;
    private String summonTime;

    public CSSpendHiTalkSummonBean() {
    }

    /**
     * @param userInfo IM 消息里的 userInfo；为 null 时各项为空
     */
    public CSSpendHiTalkSummonBean(JSONObject userInfo) {
        // Null input returns early and leaves every field null, not empty, so callers must
        // null-check the getters.
        if (userInfo == null) {
            return;
        }
        userId = JsonUtils.getString("userID", userInfo);
        // userID is tried first. The lower-case userId key is the fallback when that lookup yields
        // null or an empty string.
        if (userId == null || userId.isEmpty()) {
            userId = JsonUtils.getString("userId", userInfo);
        }
        nickname = JsonUtils.getString("nickname", userInfo);
        avatar = JsonUtils.getString("avatar", userInfo);
        // Kept as text exactly as received; no unit or suffix is added here.
        age = JsonUtils.getString("age", userInfo);
        area = JsonUtils.getString("area", userInfo);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSummonContent() {
        return summonContent;
    }

    public void setSummonContent(String summonContent) {
        this.summonContent = summonContent;
    }

    public String getSummonTime() {
        return summonTime;
    }

    public void setSummonTime(String summonTime) {
        this.summonTime = summonTime;
    }
}
