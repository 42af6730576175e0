package com.cyvaza.live.protocol.events;

import com.cyvaza.live.protocol.model.LiveGift;
import com.cyvaza.live.protocol.model.LiveUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A gift sent in the room (msgType 1004): the gift, who sent it to whom, how many (count; a combo
 * starts at start, or counts up to comboNum), whether it goes to the whole site (whole) and the
 * server time.
 */
public class GiftChatMessage extends LiveChatEvent {

    public LiveGift gift = new LiveGift();
    public LiveUser sender = new LiveUser();
    public LiveUser user = sender;
    public ArrayList<LiveUser> receivers = new ArrayList<>();
    public int count;
    public int start;
    public int comboNum;
    public String whole;
    public long timestamp;

    public GiftChatMessage() {
        super(MSG_TYPE_GIFT);
    }

    public GiftChatMessage(JSONObject json) {
        super(json);
        JSONObject giftJson = json.optJSONObject("gift");
        if (giftJson != null) {
            gift = new LiveGift(giftJson);
        }
        sender = readUser(json, "giftSUser", "sender", "user");
        user = sender;
        JSONArray array = json.optJSONArray("giftRUser");
        if (array == null) {
            array = json.optJSONArray("receivers");
        }
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    LiveUser receiver = new LiveUser();
                    receiver.instanceFromLiveEvent(o);
                    receivers.add(receiver);
                }
            }
        }
        count = readInt(json, "num", "rpCounts");
        start = readInt(json, "start");
        comboNum = readInt(json, "comboNum");
        whole = readString(json, "whole");
        timestamp = json.optLong("serverTS");
        if (richText == null) {
            richText = readString(json, "print");
        }
    }

    /** "sender.receiver.gift": the key that tells gifts apart for combos. */
    @Override
    public String toString() {
        String receiver = receivers.isEmpty() ? "" : receivers.get(0).getUserId();
        return sender.getUserId() + "." + receiver + "." + (gift == null ? "" : gift.giftId) + "x" + count;
    }
}
