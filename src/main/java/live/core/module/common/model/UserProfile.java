/*
 * Plain serializable holder of one user's identity and display data; each field is a String that
 * starts null and is read and written only through its own getter and setter, with no checks or
 * conversion.
 */
package live.core.module.common.model;

import java.io.Serializable;

/**
 * The anchor of a room in the live list: who it is and how to show them.
 */
public class UserProfile implements Serializable {

    private String uid;
    private String originalUid;
    private String nickName;
    private String avatar;
    /**
     * Gender and age are kept as strings exactly as set; nothing here parses them or checks their
     * range, so callers must interpret them.
     */
    private String gender;
    private String age;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOriginalUid() {
        return originalUid;
    }

    public void setOriginalUid(String originalUid) {
        this.originalUid = originalUid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
