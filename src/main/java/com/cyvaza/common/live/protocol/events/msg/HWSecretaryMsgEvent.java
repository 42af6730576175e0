/*
 * Holds a secretary message for a check-in task: content, button text, a template number, an image
 * URL and an event id. It is built from JSON by the one-argument constructor, or left empty by the
 * no-argument constructor and filled through setters. The getters return whatever the last of
 * those two paths stored.
 */
package com.cyvaza.common.live.protocol.events.msg;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 花瓶秘书，处理微信签到任务消息
 */
public class HWSecretaryMsgEvent extends LiveEvent {

    private String content;
    private String btn;
    private int template;
    private String imgUrl;
    private String eventId;

    /**
     * This constructor skips the base JSON constructor and leaves every field at its default (null
     * or 0) until the setters run.
     */
    public HWSecretaryMsgEvent() {}

    public String getBtn() {
        return btn;
    }

    public String getContent() {
        return content;
    }

    public String getEventId() {
        return eventId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getTemplate() {
        return template;
    }


    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    /**
     * Reads the five keys straight from the top level of rawData, with no nesting and no exception
     * handling.
     */
    public HWSecretaryMsgEvent(JSONObject rawData) {
        super(rawData);
        content = JsonUtils.getString("content",rawData);
        btn = JsonUtils.getString("btn",rawData);
        // template is the only numeric field, and its values are interpreted by the consumer.
        template = JsonUtils.getInt("template", rawData);
        imgUrl = JsonUtils.getString("imgUrl", rawData);
        eventId = JsonUtils.getString("eventId", rawData);
    }
}
