package com.cyvaza.live.sdk.base.ui.liveredpacket.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The result of a grab: grabStatus 1 got a share (the gift and how many), else too slow; the sender as the
 * logged-in user sees them. Read from {grabStatus, sender:{...}, gift:{name, icon, count}}.
 */
public class PacketSnapshot implements Serializable {

    private int grabStatus;
    private PacketSender sender = new PacketSender();
    private Gift gift = new Gift();

    public static PacketSnapshot fromJson(JSONObject o) {
        PacketSnapshot s = new PacketSnapshot();
        if (o != null) {
            s.grabStatus = o.optInt("grabStatus", 0);
            s.sender = PacketSender.fromJson(o.optJSONObject("sender"));
            JSONObject g = o.optJSONObject("gift");
            if (g != null) {
                s.gift.name = g.optString("name", "");
                s.gift.icon = g.optString("icon", "");
                s.gift.count = g.optInt("count", 0);
            }
        }
        return s;
    }

    public int getGrabStatus() {
        return grabStatus;
    }

    public PacketSender getSender() {
        return sender;
    }

    public Gift getGift() {
        return gift;
    }

    /** The gift of the share. */
    public static class Gift implements Serializable {
        private String name = "";
        private String icon = "";
        private int count;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getCount() {
            return count;
        }
    }
}
