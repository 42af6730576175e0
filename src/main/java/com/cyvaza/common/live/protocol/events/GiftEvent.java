/*
 * Describes a gift send, either built empty with a chosen type or parsed from a message. The JSON
 * constructor reads the scalar fields first, then builds the GiftItem and copies those scalars
 * into it, then parses the sender and the receivers. The raw JSON is kept, so toString returns the
 * message as received.
 */
package com.cyvaza.common.live.protocol.events;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import live.mission.GiftItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送礼物事件
 */
public class GiftEvent extends EffectEvent {
    /**
     * 三方送礼 id
     */
    public String effectId;
    /**
     * 三方送礼 人数
     */
    public int rpCount;
    /**
     * 礼物数量
     */
    public int giftNum;
    /**
     * 系统展示第几个
     */
    public int start;
    /**
     * 发送状态码，0为等待所有麦手送礼，1为普通送礼，2为送全麦
     */
    public int allMicSend;
    /**
     * 服务器时间戳
     */
    public long serverTimestamp;
    /**
     * 送出：全麦请求人数
     */
    public String wholeText;
    /**
     * 送出：打印文字
     */
    private String printText;
    /**
     * 送出：送礼观众
     */
    public LiveUser sender = new LiveUser();
    /**
     * 送出：收礼麦手
     */
    public ArrayList<LiveUser> receivers = new ArrayList<LiveUser>();
    /**
     * 送出：礼物信息
     */
    public GiftItem giftInfo;

    private JSONObject rawJson;

    /**
     * Leaves every gift field unset, including giftInfo and rawJson. As a result, getGiftId needs
     * giftInfo assigned first, and toString falls back to the inherited form.
     */
    public GiftEvent(int msgType) {
        super();
        setMsgType(msgType);
    }

    @Override
    public String getEffectId() {
        return effectId;
    }

    public String getGiftId() {
        return giftInfo.giftAeUrl;
    }

    public String getPrintText() {
        return printText;
    }

    public void setPrintText(String printText) {
        this.printText = printText;
    }

    /** The text a split gift message (type 1033) shows: its print text. */
    public String getContent() {
        return printText;
    }

    /**
     * Writes the same field as setPrintText, so content and print text cannot differ.
     */
    public void setContent(String content) {
        this.printText = content;
    }

    @Override
    public String toString() {
        return this.rawJson == null ? super.toString() : this.rawJson.toString();
    }

    public GiftEvent(JSONObject json) {
        super(json);
        this.rawJson = json;
        // The wire keys differ from the field names: "rpCounts", "print", "num", "whole" and
        // "serverTS" feed rpCount, printText, giftNum, wholeText and serverTimestamp.
        this.rpCount = JsonUtils.getInt("rpCounts", json);
        this.printText = JsonUtils.getString("print", json);
        this.start = JsonUtils.getInt("start", json);
        this.giftNum = JsonUtils.getInt("num", json);
        this.wholeText = JsonUtils.getString("whole", json);
        this.serverTimestamp = JsonUtils.getLong("serverTS", json);
        this.allMicSend = JsonUtils.getInt("allMicSend", json);

        // One try spans gift, sender and receivers. If "gift" is missing, giftInfo stays null and
        // neither sender nor receivers are parsed. A bad receiver ends the loop, with earlier
        // receivers kept.
        try {
            this.giftInfo = new GiftItem(json.getJSONObject("gift"));
            // The GiftItem takes the quantity, start, whole text, timestamp and allMicSend (as
            // priority) from the top-level message, overwriting whatever those fields held after
            // it was built from the gift object.
            this.giftInfo.quantity = giftNum;
            this.giftInfo.startTime = start;
            this.giftInfo.whole = wholeText;
            this.giftInfo.serverTimestamp = serverTimestamp;
            this.giftInfo.priority = allMicSend;
            // sender
            this.sender.fromJson(json.getJSONObject("giftSUser"));
            // receivers
            JSONArray rUsers = json.getJSONArray("giftRUser");
            if (rUsers.length() > 0) {
                for (int i = 0; i < rUsers.length(); i++) {
                    LiveUser user = new LiveUser();
                    user.fromJson(rUsers.getJSONObject(i));
                    receivers.add(user);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
