/*
 * Holds one row of the followed-users list as plain serializable state, with no logic beyond a
 * getter and setter per field. The nested LiveRoom is Serializable as well, which Java
 * serialization of a row needs whenever liveRoom is non-null. Most fields are reused for other
 * data, so always go by the field map below rather than by a field's name.
 */
package com.cyvaza.courtship.match.bean;

import java.io.Serializable;

/**
 * 我关注的人：一行。字段名沿用列表条目（CSMFollowedListViewHolder）读取它们的名字，各字段存放的内容：
 * marriage 用户 uid；age 头像地址；height 昵称；signature 省份；avatar 城市；distance 年龄文字（如"25岁"）；
 * education 交友宣言；city 性别（m / f）；followFlag 1 为正在直播（liveRoom 为其直播间），0 为未直播；
 * status 关注状态（1 已关注，0 未关注）。
 */
public class CSMFollowedListEntity implements Serializable {

    private String marriage;
    private String age;
    private String height;
    private String signature;
    private String avatar;
    private String distance;
    private String education;
    private String city;
    /**
     * An int, so a row that never received a value reads 0, the not-live case.
     */
    private int followFlag;
    /**
     * Defaults to 0 (not followed) until set. A follow or unfollow can update it in place through
     * setStatus.
     */
    private int status;
    /**
     * Stays null unless set. Check followFlag, or test for null, before reading roomId or liveTag
     * from it.
     */
    private LiveRoom liveRoom;

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(int followFlag) {
        this.followFlag = followFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /** 正在直播的房间 */
    public static class LiveRoom implements Serializable {

        /**
         * Stored and returned unchanged; this class puts no rule on its format.
         */
        private String roomId;
        /** 房间类型：0 普通相亲，1 专属相亲 */
        private int hostModeType;
        /**
         * Carried through unchanged; nothing in this class gives its values a meaning.
         */
        private int playMode;
        /** 房间的种类（进房时选页面：6 七人房，2 单人房，其余相亲房） */
        private int liveTag;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public int getHostModeType() {
            return hostModeType;
        }

        public void setHostModeType(int hostModeType) {
            this.hostModeType = hostModeType;
        }

        public int getPlayMode() {
            return playMode;
        }

        public void setPlayMode(int playMode) {
            this.playMode = playMode;
        }

        public int getLiveTag() {
            return liveTag;
        }

        public void setLiveTag(int liveTag) {
            this.liveTag = liveTag;
        }
    }
}
