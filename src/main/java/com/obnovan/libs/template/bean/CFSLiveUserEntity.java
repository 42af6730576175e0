package com.obnovan.libs.template.bean;

import com.obnovan.libs.framework.model.LinkMicUser;

import org.json.JSONObject;

/**
 * A user on a card of the HN SDK's live list: the room's pusher (the matchmaker), the guest on the
 * mic, or a user linked on the mic. As a LinkMicUser it goes straight into the link-mic row; the
 * cards read it under short names (uid(), nickname(), avatarUrl(), intro(), gender()) and the
 * blind-date card under getter names (getUserId(), getAddress(), getAgeAndIncome()).
 */
public class CFSLiveUserEntity extends LinkMicUser {

    private String intro = "";

    private String gender = "";

    private String address = "";

    private String age = "";

    private String income = "";

    public CFSLiveUserEntity() {
    }

    /**
     * A user from the list's JSON: "uid", "nickName", "avatar" (or "avatarUrl"), "sex" (or
     * "gender"), "intro", "provinceName" (or "address"), "age", "income".
     */
    public static CFSLiveUserEntity fromJson(JSONObject o) {
        CFSLiveUserEntity user = new CFSLiveUserEntity();
        if (o == null) {
            return user;
        }
        user.setUid(o.optString("uid", ""));
        user.setNickName(o.optString("nickName", o.optString("nickname", "")));
        user.setAvatarUrl(o.optString("avatar", o.optString("avatarUrl", "")));
        user.gender = o.optString("sex", o.optString("gender", ""));
        user.intro = o.optString("intro", "");
        user.address = o.optString("provinceName", o.optString("address", ""));
        user.age = o.optString("age", "");
        user.income = o.optString("income", "");
        return user;
    }

    public String uid() {
        return getUid();
    }

    public String getUserId() {
        return getUid();
    }

    public String nickname() {
        return getNickName();
    }

    public String avatarUrl() {
        return getAvatarUrl();
    }

    /** The user's self-introduction ("" when none). */
    public String intro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro == null ? "" : intro;
    }

    /** "m" for a man, anything else for a woman. */
    public String gender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender == null ? "" : gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }

    /** Age and income in one line, e.g. "28岁 | 10000": the parts that are known, joined by " | ". */
    public String getAgeAndIncome() {
        StringBuilder sb = new StringBuilder();
        if (age != null && !age.isEmpty()) {
            sb.append(age).append("岁");
        }
        if (income != null && !income.isEmpty() && !"0".equals(income)) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(income);
        }
        return sb.toString();
    }

    public void setAge(String age) {
        this.age = age == null ? "" : age;
    }

    public void setIncome(String income) {
        this.income = income == null ? "" : income;
    }
}
