/*
 * Carries the profile data shown on the personal page as serializable state set and read through
 * accessors. The only logic is getAttentionStatus, which reads followStatus under a second name.
 * Both names therefore always agree, and code written with either naming sees the same value.
 */
package com.cyvaza.courtship.match.bean;

import java.io.Serializable;

/**
 * 个人主页的资料。字段名沿用个人主页（CSMPersonalCenterActivity.bindData）读取它们的名字，各字段存放的内容：
 * zodiac 显示的 ID；signature 头像地址；nickname 昵称；avatar 年龄文字（如"26岁"）；tagLine 省份；city 城市；
 * constellation 身高文字（如"165cm"）；emotion 性别（m / f）；photoUrl 交友宣言；marriage 已认证的手机号（未认证为空）；
 * hobby 认证栏显示的手机号；vipLevel 1 为头像已认证；followStatus 我是否关注了对方（1 是，0 否）。
 */
public class CSMPersonalCenterDataBean implements Serializable {

    /**
     * Not reused for other data, unlike most fields here; stored and returned as is.
     */
    private String uid;
    private String zodiac;
    private String signature;
    private String nickname;
    private String avatar;
    private String tagLine;
    private String city;
    private String constellation;
    private String emotion;
    private String photoUrl;
    /**
     * Holds text, so "not verified" shows up as an empty or null string rather than a flag.
     */
    private String marriage;
    private String hobby;
    /**
     * An int, so it reads 0 until set.
     */
    private int vipLevel;
    /**
     * Backs both getFollowStatus and getAttentionStatus. For example, setFollowStatus(1) makes
     * both return 1.
     */
    private int followStatus;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        // This is the only way to change the follow state, and it updates both getters at once.
        this.followStatus = followStatus;
    }

    /** 关注状态（followStatus），列表页的叫法 */
    public int getAttentionStatus() {
        // Has no field of its own, so there is no second value to keep in sync.
        return followStatus;
    }
}
