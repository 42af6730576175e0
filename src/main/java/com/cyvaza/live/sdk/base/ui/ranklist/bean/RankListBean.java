/*
 * Serializable data holder for one row of a ranking list, with plain getters and setters and no
 * logic of its own. Besides display strings (title, subtitle, nickname, gender text, age,
 * location, badge, rank description, tag, remark), it carries a long score and a LiveUser
 * reference. Fields start as null or 0 until their setters are called.
 */
package com.cyvaza.live.sdk.base.ui.ranklist.bean;

import com.cyvaza.live.protocol.model.LiveUser;

import java.io.Serializable;

/**
 * 头像排行榜数据实体
 */

public class RankListBean implements Serializable {

    private String title;
    private String avatarUrl;
    private String genderText;
    /**
     * Age is kept as text, so any formatting is up to whoever sets it.
     */
    private String age;
    private String country;
    private String city;
    /**
     * Defaults to 0 when never set; a long leaves room for very large scores.
     */
    private long score;
    private String remark;
    private String subtitle;
    private String badgeUrl;
    private String rankDesc;
    private String tag;
    private String nickname;
    /**
     * Serialized along with the bean. If set to an object whose class is not Serializable, Java
     * serialization of the bean fails with NotSerializableException.
     */
    private LiveUser user;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public LiveUser getUser() {
        return user;
    }

    public void setUser(LiveUser user) {
        this.user = user;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGenderText() {
        return genderText;
    }

    public void setGenderText(String genderText) {
        this.genderText = genderText;
    }

    public String getRankDesc() {
        return rankDesc;
    }

    public void setRankDesc(String rankDesc) {
        this.rankDesc = rankDesc;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
