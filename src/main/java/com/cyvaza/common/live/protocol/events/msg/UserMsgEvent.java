/*
 * Parses a chat message sent by a user: the content, a rich-text string, a danmaku flag, the
 * sender, and an optional chat bubble style. The no-argument constructor gives an empty message
 * for local building through setters. The nested AirBubble class holds the bubble id, expiry and
 * Android link, and parseJson fills it from JSON.
 */
package com.cyvaza.common.live.protocol.events.msg;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户发送消息处理
 */
public class UserMsgEvent extends LiveEvent {

    public String content;// 消息内容
    /**
     * Never assigned by either constructor, so it stays null unless the caller sets it.
     */
    public String message;// 消息内容, 这个字段不在协议内
    public LiveUser sender = new LiveUser();//用户信息{@link LiveUser}
    private String richText;//"加入房间、进入房间、赠送礼物等消息"
    /**
     * 0 means plain chat and 1 means the message is also shown as danmaku. The JSON constructor
     * defaults it to 0 when absent.
     */
    private int isDanmaku;//是否发送弹幕 0 否 1 是
    /**
     * Created eagerly, so getAirBubble is never null unless setAirBubble passes null.
     */
    private AirBubble airBubble = new AirBubble();

    public UserMsgEvent() {}

    public AirBubble getAirBubble() {
        return airBubble;
    }

    public int getIsDanmaku() {
        return isDanmaku;
    }

    public String getRichText() {
        return richText;
    }

    public void setAirBubble(AirBubble airBubble) {
        this.airBubble = airBubble;
    }

    public void setIsDanmaku(int isDanmaku) {
        this.isDanmaku = isDanmaku;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }


    public static class AirBubble {
        private String bubbleId;
        private String expTime;
        private String androidBubbleLink;

        /** The bubble image's address (the Android nine-patch link). */
        public String getUrl() {
            // It returns the same field as getAndroidBubbleLink, so both getters always agree.
            return androidBubbleLink;
        }

        public String getAndroidBubbleLink() {
            return androidBubbleLink;
        }

        public String getBubbleId() {
            return bubbleId;
        }

        public String getExpTime() {
            return expTime;
        }

        /**
         * Reads the three string keys from the top level of the given object and stores each
         * through its setter.
         */
        public void parseJson(JSONObject json) {
            setBubbleId(JsonUtils.getString("bubbleId", json));
            setExpTime(JsonUtils.getString("expTime", json));
            setAndroidBubbleLink(JsonUtils.getString("androidBubbleLink", json));
        }

        public void setAndroidBubbleLink(String androidBubbleLink) {
            this.androidBubbleLink = androidBubbleLink;
        }

        public void setBubbleId(String bubbleId) {
            this.bubbleId = bubbleId;
        }

        public void setExpTime(String expTime) {
            this.expTime = expTime;
        }
    }

    /**
     * The content, rich text and danmaku flag are read first, so they survive any failure in the
     * sender or bubble step below.
     */
    public UserMsgEvent(JSONObject rawData) {
        super(rawData);

        content = JsonUtils.getString("content", rawData);
        richText = JsonUtils.getString("richText", rawData);
        isDanmaku = JsonUtils.getInt("isDanmaku", rawData, 0);
        try {
            // The sender comes first: a missing "sender" key makes getJSONObject throw, which
            // skips the airBubble parse too and leaves the bubble empty.
            sender.fromJson(rawData.getJSONObject("sender"));
            airBubble.parseJson(JsonUtils.getJsonObject(rawData, "airBubble"));

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
