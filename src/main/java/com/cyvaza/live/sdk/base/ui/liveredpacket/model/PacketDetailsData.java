/*
 * Values are set only in fromJson: the classes have getters alone, and each nested object starts
 * with empty strings and zeros, so a missing part never gives a null. Item keys accept two
 * spellings (uid or userId, nickname or nickName, avatar or avatarUrl, icon or iconUrl); the first
 * wins when both are present.
 */
package com.cyvaza.live.sdk.base.ui.liveredpacket.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Who grabbed a live red packet and what each got: one item per user (their avatar and nickname,
 * whether they had the best luck, the gift and how many), as the red packet details list shows it.
 * Read from {"list":[{"user":{uid,nickname,avatar},"bestLuck":0|1,"gift":{name,icon,count}}]}, with the packet's
 * sender, status (11 all grabbed, 12 expired), packetCount (shares) and duration (s) beside the list.
 */
public class PacketDetailsData implements Serializable {

    /**
     * Final and filled only by fromJson; getItems and getRecords hand out this same list.
     */
    private final List<PacketDetailsItem> items = new ArrayList<>();
    /**
     * Starts empty; fromJson replaces it with PacketSender.fromJson's result, which is also an
     * empty sender when "sender" is missing.
     */
    private com.cyvaza.live.sdk.base.ui.liveredpacket.bean.PacketSender sender =
            new com.cyvaza.live.sdk.base.ui.liveredpacket.bean.PacketSender();
    private int status;
    private int packetCount;
    /**
     * 0 when "duration" is missing or not a number, as optLong gives its default then.
     */
    private long duration;

    public List<PacketDetailsItem> getItems() {
        return items;
    }

    /** The list's rows (getItems), under the name the red packet dialog reads. */
    public List<PacketDetailsItem> getRecords() {
        return items;
    }

    public com.cyvaza.live.sdk.base.ui.liveredpacket.bean.PacketSender getSender() {
        return sender;
    }

    public int getStatus() {
        return status;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public long getDuration() {
        return duration;
    }

    public static PacketDetailsData fromJson(JSONObject json) {
        PacketDetailsData data = new PacketDetailsData();
        // A null json gives an object with all numbers 0, an empty sender and no items, rather
        // than an exception.
        if (json != null) {
            data.sender = com.cyvaza.live.sdk.base.ui.liveredpacket.bean.PacketSender.fromJson(json.optJSONObject("sender"));
            data.status = json.optInt("status", 0);
            data.packetCount = json.optInt("packetCount", 0);
            data.duration = json.optLong("duration", 0);
        }
        // A missing or non-array "list" leaves items empty; entries that are not objects are
        // skipped, so items can be shorter than the array.
        JSONArray list = json == null ? null : json.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o != null) data.items.add(PacketDetailsItem.fromJson(o));
            }
        }
        return data;
    }

    /** One user's share of the packet. */
    public static class PacketDetailsItem implements Serializable {
        private User user = new User();
        private int bestLuck;
        private Gift gift = new Gift();

        public User getUser() {
            return user;
        }

        public int getBestLuck() {
            return bestLuck;
        }

        public Gift getGift() {
            return gift;
        }

        public static PacketDetailsItem fromJson(JSONObject o) {
            PacketDetailsItem item = new PacketDetailsItem();
            JSONObject u = o.optJSONObject("user");
            if (u != null) {
                // The nested optString means "uid" is used when present, otherwise "userId",
                // otherwise the empty string.
                item.user.userId = u.optString("uid", u.optString("userId", ""));
                item.user.nickname = u.optString("nickname", u.optString("nickName", ""));
                item.user.avatarUrl = u.optString("avatar", u.optString("avatarUrl", ""));
            }
            item.bestLuck = o.optInt("bestLuck", 0);
            JSONObject g = o.optJSONObject("gift");
            if (g != null) {
                item.gift.name = g.optString("name", "");
                item.gift.iconUrl = g.optString("icon", g.optString("iconUrl", ""));
                // count is 1 when a gift object lacks "count", but stays 0 when there is no gift
                // object at all, since Gift.count starts at 0.
                item.gift.count = g.optInt("count", 1);
            }
            return item;
        }
    }

    /**
     * The grabbing user; its fields are written only by PacketDetailsItem.fromJson.
     */
    public static class User implements Serializable {
        private String userId = "";
        private String nickname = "";
        private String avatarUrl = "";

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    /**
     * Separate from PacketSnapshot.Gift: this one's iconUrl is read from "icon" or "iconUrl".
     */
    public static class Gift implements Serializable {
        private String name = "";
        private String iconUrl = "";
        private int count;

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getCount() {
            return count;
        }
    }
}
