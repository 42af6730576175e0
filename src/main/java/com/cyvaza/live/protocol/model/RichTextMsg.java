/*
 * One piece of rich text, either text or an image name as set by type, plus color, an underline
 * flag and a click link. The JSON constructor reads every field whatever the type.
 */
package com.cyvaza.live.protocol.model;

import syvelio.mage.json.JsonUtils;

import org.json.JSONObject;

/**
 * 描述：直播间，富文本消息类
 */

public class RichTextMsg {
    public static final int RICHTEXT_TYPE_TEXT = 1;    // 文本
    public static final int RICHTEXT_TYPE_IMAGE = 2;    // 图片

    public int type; // 区分内容类型   1：文本；2：图片；
    public String text;    // 文本（type=1时）
    public String color;    // 颜色
    public String imageName;    // 图片名 (type=2时)
    /**
     * The 0 default matters only for the no-arg constructor; the JSON constructor overwrites it
     * with the value read for "underline".
     */
    public int underline = 0;  // 是否划下划线
    public String click; // 点击链接

    public RichTextMsg() {
    }

    public RichTextMsg(JSONObject messageObject) {
        type = JsonUtils.getInt("type", messageObject);
        imageName = JsonUtils.getString("imageName", messageObject);
        text = JsonUtils.getString("text", messageObject);
        color = JsonUtils.getString("color", messageObject);
        underline = JsonUtils.getInt("underline", messageObject);
        click = JsonUtils.getString("click", messageObject);
    }

}
