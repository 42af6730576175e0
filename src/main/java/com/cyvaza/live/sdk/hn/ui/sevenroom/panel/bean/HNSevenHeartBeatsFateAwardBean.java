/*
 * Holds one row of a selection result: the seated user shown in the row, the user they picked, and
 * the picked index and id. HnSevenHeartBeatsFateAwardHolder reads subPusher for the avatar, and
 * reads darling, selectedId and selectedIndex to choose between an unselected label and a seat
 * number. Both nested types carry the same five string fields, and every type here is Serializable
 * so it can travel in a Bundle.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean;

import java.io.Serializable;

public class HNSevenHeartBeatsFateAwardBean implements Serializable {
    /**
     * Zero-based index of the picked seat. The holder shows it plus one and treats -1 as no
     * choice.
     */
    private int selectedIndex;

    /**
     * User whose avatar and sex decide the row's image. The holder reads it directly, so every row
     * is expected to have it set.
     */
    private SubPusherInfoBean subPusher;

    /**
     * Id of the picked user. The holder treats an empty value or the string -1 as no choice.
     */
    private String selectedId;
    /**
     * The picked user. A null value, an empty id or an id of -1 each make the holder show the
     * unselected label.
     */
    private DarlingInfoBean darling;
    private String awardResult;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public SubPusherInfoBean getSubPusher() {
        return subPusher;
    }

    public void setSubPusher(SubPusherInfoBean subPusher) {
        this.subPusher = subPusher;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public DarlingInfoBean getDarling() {
        return darling;
    }

    public void setDarling(DarlingInfoBean darling) {
        this.darling = darling;
    }

    public String getAwardResult() {
        return awardResult;
    }

    public void setAwardResult(String awardResult) {
        this.awardResult = awardResult;
    }

    public static class DarlingInfoBean implements Serializable {
        private String userId;
        private String nickname;
        /**
         * The holders compare this against m and f to choose a default avatar. Any other value
         * keeps the empty-seat icon.
         */
        private String sex;
        /**
         * Age is kept as text, not as a number.
         */
        private String age;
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

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }

    public static class SubPusherInfoBean implements Serializable {
        private String userId;
        private String nickname;
        private String sex;
        private String age;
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

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
