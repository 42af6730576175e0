/*
 * Holds one master and guest pair, each side with uid, nickname, avatar and sex strings, plus a
 * pairType tag. UserEntranceEvent builds one instance per element of its "cppairs" and
 * "guestPairs" arrays through the JSON constructor, passing the tag. Getters and setters then
 * expose or replace the parts. All three classes are Serializable so the pairs can travel inside
 * the serializable entrance event.
 */
package com.cyvaza.common.live.protocol.events.user.userentrancee;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * CP嘉宾头像数据类
 */
public class EntrancePairsBean implements Serializable {

    /* 头像类型
     * 1 来自cppairs
     * 2 来自guestPairs
     * */
    private int pairType;

    /**
     * Both parts start as fresh objects in the JSON constructor, so they are non-null unless a
     * setter replaces them with null.
     */
    private MasterBean master;
    private GuestBean guest;

    public GuestBean getGuest() {
        return guest;
    }

    public MasterBean getMaster() {
        return master;
    }

    public int getPairType() {
        return pairType;
    }

    public void setGuest(GuestBean guest) {
        this.guest = guest;
    }

    public void setMaster(MasterBean master) {
        this.master = master;
    }

    public void setPairType(int pairType) {
        this.pairType = pairType;
    }

    /**
     * Mirrors MasterBean field for field. It must stay Serializable because EntrancePairsBean
     * holds it as a field, and Java serialization would fail on a non-null guest otherwise.
     */
    public static class GuestBean implements Serializable {
        private String uid;

        private String nickname;

        private String avatar;

        private String sex;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * Filled from the "master" sub-object with the same four keys the guest part uses.
     */
    public static class MasterBean implements Serializable {
        private String uid;

        private String nickname;

        private String avatar;

        private String sex;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * pairType is stored as given, with no check; UserEntranceEvent passes 1 for "cppairs" entries
     * and 2 for "guestPairs" entries.
     */
    public EntrancePairsBean(JSONObject obj, int pairType) {
        this.pairType = pairType;
        master = new MasterBean();
        // Watch the argument order: getJsonObject takes the object first and the key second, while
        // getString takes the key first.
        JSONObject masterObject = JsonUtils.getJsonObject(obj,"master");
        master.setAvatar(JsonUtils.getString("avatar", masterObject));
        master.setUid(JsonUtils.getString("uid", masterObject));
        master.setNickname(JsonUtils.getString("nickname", masterObject));
        master.setSex(JsonUtils.getString("sex", masterObject));

        guest = new GuestBean();
        JSONObject guestObject = JsonUtils.getJsonObject(obj,"guest");
        guest.setAvatar(JsonUtils.getString("avatar", guestObject));
        guest.setUid(JsonUtils.getString("uid", guestObject));
        guest.setNickname(JsonUtils.getString("nickname", guestObject));
        guest.setSex(JsonUtils.getString("sex", guestObject));
    }
}
