/*
 * Live room entity whose fields are filled from one flat JSON object by one of two parse methods
 * and then read through getters. Both parsers pass explicit fallbacks for some keys: 0 for
 * isSecretChat, 1 for playMode, 4 for liveTag and "" for roomId. The three-argument form also sets
 * the template id, and for index data it reads the room id from "roomID" instead of "roomId".
 * Neither parser touches hot or lianMailist, which only change through their setters.
 */
package com.cyvaza.courtship.lib.framework.bean;

import syvelio.mage.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CSFLiveRoomEntity {

    private String income;

    private int isDark;

    private String education;

    private String hCoverUrlPic;

    private String nickName;

    private int liveType;

    private String sex;

    private int channel;

    private String title;

    private String avatar;

    /**
     * An int flag, not a boolean, with a fallback of 0 in both parsers.
     */
    private int isSecretChat;

    /**
     * Falls back to 1 in both parsers, unlike most int fields here, which use the two-argument
     * getInt.
     */
    private int playMode;

    private String coverUrl;

    private String uid;

    private int liveMode;

    private String province;

    /** 观看直播人数 */
    private int audienceCount;

    private int hostModeType;

    private String provinceName;

    /**
     * Kept as the raw string from "age", whereas the user entities in this package read age with
     * getInt.
     */
    private String age;

    private int status;

    /** 房间号 */
    private String roomId;

    private String vCoverUrlPic;

    /**
     * Falls back to 4 in both parsers rather than to 0.
     */
    private int liveTag;

    /** 连麦列表 */
    private List<String> lianMailist = new ArrayList<>();

    /** 列表模板id */
    private String itemTemplateId;


    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public int getIsDark() {
        return isDark;
    }

    public void setIsDark(int isDark) {
        this.isDark = isDark;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * Returns the stored list itself, so a caller's changes modify this entity. It starts as an
     * empty list and becomes null only if setLianMailist is given null.
     */
    public List<String> getLianMailist() {
        return lianMailist;
    }

    public void setLianMailist(List<String> lianMailist) {
        this.lianMailist = lianMailist;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsSecretChat() {
        return isSecretChat;
    }

    public void setIsSecretChat(int isSecretChat) {
        this.isSecretChat = isSecretChat;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public int getHostModeType() {
        return hostModeType;
    }

    public void setHostModeType(int hostModeType) {
        this.hostModeType = hostModeType;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getVCoverUrlPic() {
        return vCoverUrlPic;
    }

    public void setVCoverUrlPic(String vCoverUrlPic) {
        this.vCoverUrlPic = vCoverUrlPic;
    }

    public String getHCoverUrlPic() {
        return hCoverUrlPic;
    }

    public void setHCoverUrlPic(String hCoverUrlPic) {
        this.hCoverUrlPic = hCoverUrlPic;
    }

    public int getLiveTag() {
        return liveTag;
    }

    public void setLiveTag(int liveTag) {
        this.liveTag = liveTag;
    }

    public String getItemTemplateId() {
        return itemTemplateId;
    }

    public void setItemTemplateId(String itemTemplateId) {
        this.itemTemplateId = itemTemplateId;
    }

    /**
     * Each call overwrites every JSON-backed field, so a key missing from the JSON replaces any
     * earlier value with what JsonUtils returns for a missing key. This form leaves itemTemplateId
     * untouched and always reads the room id from "roomId".
     */
    public void parseLiveRoomJsonData(JSONObject jsonObject) {

        setIncome(JsonUtils.getString("income", jsonObject));
        setHCoverUrlPic(JsonUtils.getString("hCoverUrlPic", jsonObject));
        setIsDark(JsonUtils.getInt("isDark", jsonObject));
        setEducation(JsonUtils.getString("education", jsonObject));
        setNickName(JsonUtils.getString("nickName", jsonObject));
        setLiveType(JsonUtils.getInt("liveType", jsonObject));
        setSex(JsonUtils.getString("sex", jsonObject));
        setChannel(JsonUtils.getInt("channel", jsonObject));
        setAvatar(JsonUtils.getString("avatar", jsonObject));
        setTitle(JsonUtils.getString("title", jsonObject));
        // These three calls pass explicit fallbacks: 0 here, "" for roomId and 1 for playMode.
        setIsSecretChat(JsonUtils.getInt("isSecretChat", jsonObject, 0));
        setRoomId(JsonUtils.getString("roomId", jsonObject, ""));
        setPlayMode(JsonUtils.getInt("playMode", jsonObject, 1));
        setCoverUrl(JsonUtils.getString("coverUrl", jsonObject));
        setUid(JsonUtils.getString("uid", jsonObject));
        setLiveMode(JsonUtils.getInt("liveMode", jsonObject));
        setProvince(JsonUtils.getString("province", jsonObject));
        setAudienceCount(JsonUtils.getInt("audienceCount", jsonObject));
        setHostModeType(JsonUtils.getInt("hostModeType", jsonObject));
        setProvinceName(JsonUtils.getString("provinceName", jsonObject));
        setAge(JsonUtils.getString("age", jsonObject));
        setVCoverUrlPic(JsonUtils.getString("vCoverUrlPic", jsonObject));
        setStatus(JsonUtils.getInt("status", jsonObject));
        setLiveTag(JsonUtils.getInt("liveTag", jsonObject, 4));
    }

    /**
     * Filled by neither parser, so it stays false until setHot is called, and a later parse does
     * not reset it.
     */
    private boolean hot;

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    /**
     * Sets the same fields as the one-argument form plus itemTemplateId, and differs only in how
     * the room id key is chosen.
     */
    public void parseLiveRoomJsonData(JSONObject jsonObject, boolean isIndex, String templateId) {

        setIncome(JsonUtils.getString("income", jsonObject));
        setHCoverUrlPic(JsonUtils.getString("hCoverUrlPic", jsonObject));
        setIsDark(JsonUtils.getInt("isDark", jsonObject));
        setEducation(JsonUtils.getString("education", jsonObject));
        setNickName(JsonUtils.getString("nickName", jsonObject));
        setLiveType(JsonUtils.getInt("liveType", jsonObject));
        setSex(JsonUtils.getString("sex", jsonObject));
        setChannel(JsonUtils.getInt("channel", jsonObject));
        setAvatar(JsonUtils.getString("avatar", jsonObject));
        setTitle(JsonUtils.getString("title", jsonObject));
        setIsSecretChat(JsonUtils.getInt("isSecretChat", jsonObject, 0));
        // Stored exactly as passed, null included, whatever the JSON contains.
        setItemTemplateId(templateId);

        // With {"roomID":"88"}, isIndex true gives roomId "88". With isIndex false, "roomId" is
        // absent, so the fallback "" is used. The "roomID" read has no explicit fallback.
        if (isIndex)
            setRoomId(JsonUtils.getString("roomID", jsonObject));
        else
            setRoomId(JsonUtils.getString("roomId", jsonObject, ""));

        setPlayMode(JsonUtils.getInt("playMode", jsonObject, 1));
        setCoverUrl(JsonUtils.getString("coverUrl", jsonObject));
        setUid(JsonUtils.getString("uid", jsonObject));
        setLiveMode(JsonUtils.getInt("liveMode", jsonObject));
        setProvince(JsonUtils.getString("province", jsonObject));
        setAudienceCount(JsonUtils.getInt("audienceCount", jsonObject));
        setHostModeType(JsonUtils.getInt("hostModeType", jsonObject));
        setProvinceName(JsonUtils.getString("provinceName", jsonObject));
        setAge(JsonUtils.getString("age", jsonObject));
        setVCoverUrlPic(JsonUtils.getString("vCoverUrlPic", jsonObject));
        setHCoverUrlPic(JsonUtils.getString("hCoverUrlPic", jsonObject));
        setStatus(JsonUtils.getInt("status", jsonObject));
        setLiveTag(JsonUtils.getInt("liveTag", jsonObject, 4));
    }
}
