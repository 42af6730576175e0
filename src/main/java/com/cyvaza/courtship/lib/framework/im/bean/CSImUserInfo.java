/*
 * Describes an IM user (avatar, id, city, age, nickname, chosen lover-type summary, sex) as plain
 * strings read from a JSON object. Besides being nested under "userInfo" in orders and the
 * intimacy event, it is also built straight from an event's root object by the diamond and petals
 * change events. Those payloads therefore carry these keys at top level. No field is converted or
 * validated, and age stays a string.
 */
package com.cyvaza.courtship.lib.framework.im.bean;

import syvelio.mage.k.JsonFields;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * userInfo
 */

public class CSImUserInfo implements Serializable {

    private String avatar;//用户头像
    private String userId;//用户 id
    private String area;//用户居住城市
    private String age;//用户年龄
    private String nickname;//用户昵称
    private String loveTypeDetails;//已选的恋人类型简要信息
    private String sex;//用户性别

    public CSImUserInfo(JSONObject jsonObject) {
        setAvatar(JsonFields.getString("avatar", jsonObject));
        // The id key is "userID", not "userId"; every other key matches its field name exactly.
        setUserId(JsonFields.getString("userID", jsonObject));
        setArea(JsonFields.getString("area", jsonObject));
        setAge(JsonFields.getString("age", jsonObject));
        setNickname(JsonFields.getString("nickname", jsonObject));
        setLoveTypeDetails(JsonFields.getString("loveTypeDetails", jsonObject));
        setSex(JsonFields.getString("sex", jsonObject));
    }

    /**
     * Leaves all fields null, for objects that are filled through setters instead.
     */
    public CSImUserInfo() {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLoveTypeDetails() {
        return loveTypeDetails;
    }

    public void setLoveTypeDetails(String loveTypeDetails) {
        this.loveTypeDetails = loveTypeDetails;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
