/*
 * Serializable data for one row of a seven-seat heartbeat result list: the user in the seat, the
 * user they picked, and the pick's seat index. HnSevenHeartBeatsFateAwardHolder reads it. It takes
 * the avatar and sex of the seated user from the sub-pusher part. It shows a choice only when the
 * darling part, the selected seat and the selected index all carry a value. The two nested types
 * hold the same five user fields but are separate classes, so each side is set on its own.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean;

import java.io.Serializable;

public class HNSevenHeartBeatsFateAwardBean implements Serializable {

    /**
     * The user in this row's seat; the holder reads it without a null check, so it must be set
     * before the row is bound.
     */
    private SubPusherInfoBean subPusherInfo;
    /**
     * Kept as text; the holder treats null, empty or "-1" as no choice.
     */
    private String selectedSeat;
    /**
     * The user that was picked; null makes the row show no choice.
     */
    private DarlingInfoBean darlingInfo;
    private String remark;
    /**
     * Zero-based; the holder shows it plus one, so 2 renders as "选择3号", and -1 means no choice. An
     * unset field reads 0, which renders as a choice of seat 1 when the other fields are filled.
     */
    private int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public SubPusherInfoBean getSubPusherInfo() {
        return subPusherInfo;
    }

    public void setSubPusherInfo(SubPusherInfoBean subPusherInfo) {
        this.subPusherInfo = subPusherInfo;
    }

    public String getSelectedSeat() {
        return selectedSeat;
    }

    public void setSelectedSeat(String selectedSeat) {
        this.selectedSeat = selectedSeat;
    }

    public DarlingInfoBean getDarlingInfo() {
        return darlingInfo;
    }

    public void setDarlingInfo(DarlingInfoBean darlingInfo) {
        this.darlingInfo = darlingInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Seated user's profile; the holder compares sex with "m" and "f" to pick a fallback avatar.
     */
    public static class SubPusherInfoBean implements Serializable {

        private String userId;
        private String nickname;
        private String sex;
        private String city;
        private String avatarUrl;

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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }

    /**
     * Picked user's profile; the holder reads only its userId and treats empty or "-1" as no pick.
     */
    public static class DarlingInfoBean implements Serializable {

        private String userId;
        private String nickname;
        private String sex;
        private String city;
        private String avatarUrl;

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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
