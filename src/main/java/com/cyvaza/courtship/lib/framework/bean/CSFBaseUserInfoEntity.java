/*
 * Holds the profile of a person shown on a list card, a host or a guest, with the template id of
 * the card they belong to. It is a plain serializable bean whose only logic is the uid fallback in
 * getUid.
 */
package com.cyvaza.courtship.lib.framework.bean;

import java.io.Serializable;

/**
 * 描述：列表卡片上的用户（主持人、嘉宾）的基本资料，以及所属卡片的模板 id
 */
public class CSFBaseUserInfoEntity implements Serializable {

    private String prefixUid;
    private String nickName;
    private String sex;
    private String address;
    private String avatarUrl;
    /**
     * Primitive, so an age that was never set reads as 0, not null.
     */
    private int age;
    private String itemTemplateId;
    /** 用户号（不带前缀）；未单独给出时同 prefixUid */
    private String uid;
    /** 交友类型的说明，卡片上显示在昵称下 */
    private String loveTypeDetails;

    public String getPrefixUid() {
        return prefixUid;
    }

    public void setPrefixUid(String prefixUid) {
        this.prefixUid = prefixUid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getItemTemplateId() {
        return itemTemplateId;
    }

    public void setItemTemplateId(String itemTemplateId) {
        this.itemTemplateId = itemTemplateId;
    }

    /**
     * Falls back to prefixUid while no separate uid has been set: with uid null and prefixUid "u1"
     * this returns "u1". Once setUid gets a non-null value, that value wins even if it differs
     * from prefixUid.
     */
    public String getUid() {
        return uid != null ? uid : prefixUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLoveTypeDetails() {
        return loveTypeDetails;
    }

    public void setLoveTypeDetails(String loveTypeDetails) {
        this.loveTypeDetails = loveTypeDetails;
    }
}
