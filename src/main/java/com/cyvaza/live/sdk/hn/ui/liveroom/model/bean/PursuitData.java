package com.cyvaza.live.sdk.hn.ui.liveroom.model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The pursuit list of a room (hylive/getRoomConsumeList): who spent how much on the room's owner
 * (user), ranked, and the room's total (sumRoomConsumeStr).
 */
public class PursuitData {

    private String sumRoomConsumeStr;
    private List<PursuitItem> items = new ArrayList<>();
    private PursuitUser user = new PursuitUser();

    public String getSumRoomConsumeStr() {
        return sumRoomConsumeStr;
    }

    public void setSumRoomConsumeStr(String sumRoomConsumeStr) {
        this.sumRoomConsumeStr = sumRoomConsumeStr;
    }

    public List<PursuitItem> getItems() {
        return items;
    }

    public void setItems(List<PursuitItem> items) {
        this.items = items;
    }

    public PursuitUser getUser() {
        return user;
    }

    public void setUser(PursuitUser user) {
        this.user = user;
    }

    /** One place of the list: rank, who (uid, user) and what was spent (payPriceStr). */
    public static class PursuitItem {
        private int rank;
        private String uid;
        private String payPriceStr;
        private PursuitUser user = new PursuitUser();

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPayPriceStr() {
            return payPriceStr;
        }

        public void setPayPriceStr(String payPriceStr) {
            this.payPriceStr = payPriceStr;
        }

        public PursuitUser getUser() {
            return user;
        }

        public void setUser(PursuitUser user) {
            this.user = user;
        }
    }

    /** A user of the list ("userInfo"): nickname, avatar, sex ("m" / "f") and age. */
    public static class PursuitUser {
        private String uid;
        private String nickname;
        private String avatar;
        private String sex;
        private String age;

        /** Reads "uid", "nickname", "avatar", "sex" and "age"; a null object leaves all empty. */
        public void parseJson(JSONObject json) {
            if (json == null) {
                return;
            }
            uid = json.optString("uid");
            nickname = json.has("nickname") ? json.optString("nickname") : json.optString("nickName");
            avatar = json.has("avatar") ? json.optString("avatar") : json.optString("avatarUrl");
            sex = json.optString("sex");
            age = json.optString("age");
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }
    }
}
