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

    /**
     * The message as the room's JSON (what the gift show reads back): gift, giftSUser, giftRUser,
     * num, start, comboNum, whole, serverTS.
     */
    @Override
    public String toString() {
        JSONObject o = new JSONObject();
        try {
            o.put("gift", gift == null ? new JSONObject() : gift.toJson());
            o.put("giftSUser", userJson(sender));
            JSONArray array = new JSONArray();
            for (LiveUser receiver : receivers) {
                array.put(userJson(receiver));
            }
            o.put("giftRUser", array);
            o.put("num", count);
            o.put("start", start);
            o.put("comboNum", comboNum);
            o.put("whole", whole == null ? "" : whole);
            o.put("serverTS", timestamp);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /** A user in the keys LiveUser.instanceFromLiveEvent reads. */
    private static JSONObject userJson(LiveUser u) throws org.json.JSONException {
        JSONObject o = new JSONObject();
        if (u == null) return o;
        o.put("uid", u.getUserId() == null ? "" : u.getUserId());
        o.put("nickName", u.getNickName() == null ? "" : u.getNickName());
        o.put("avatar", u.getAvatarUrl() == null ? "" : u.getAvatarUrl());
        o.put("sex", u.getSex() == null ? "" : u.getSex());
        return o;
    }
}
