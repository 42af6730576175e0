package com.cyvaza.live.sdk.base.ui.liveredpacket.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The red packets of a room that can be grabbed: one item per packet, with its sender and the time (ms) until it
 * opens. Read from {"list":[{packetId, sender:{...}, countdown}]}; an item alone is read by GrabPacketItem.fromJson.
 */
public class GrabPacketInfo implements Serializable {

    private final List<GrabPacketItem> list = new ArrayList<>();

    public List<GrabPacketItem> getList() {
        return list;
    }

    public static GrabPacketInfo fromJson(JSONObject json) {
        GrabPacketInfo info = new GrabPacketInfo();
        JSONArray a = json == null ? null : json.optJSONArray("list");
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.optJSONObject(i);
                if (o != null) info.list.add(GrabPacketItem.fromJson(o));
            }
        }
        return info;
    }

    /** One packet: its id, sender and countdown (ms until it can be grabbed; 0 or less: now). */
    public static class GrabPacketItem implements Serializable {
        private long packetId;
        private PacketSender sender = new PacketSender();
        private long countdown;

        public static GrabPacketItem fromJson(JSONObject o) {
            GrabPacketItem item = new GrabPacketItem();
            item.packetId = o.optLong("packetId", 0);
            item.sender = PacketSender.fromJson(o.optJSONObject("sender"));
            item.countdown = o.optLong("countdown", 0);
            return item;
        }

        public long getPacketId() {
            return packetId;
        }

        public PacketSender getSender() {
            return sender;
        }

        public long getCountdown() {
            return countdown;
        }
    }
}
