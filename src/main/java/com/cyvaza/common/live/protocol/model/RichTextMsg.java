/*
 * One piece of a rich-text message, where type chooses between an image named by imageName and
 * text with color, underline and click data.
 */
package com.cyvaza.common.live.protocol.model;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class RichTextMsg implements Serializable {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TEXT = 2;

    public int type;
//    image
    public String imageName;
//    text
    public String text;            //内容
    public String color;
    public int underline = 0;
    public String click;

    public RichTextMsg(){
    }

    /**
     * Reads every key whatever the type, so fields that do not belong to the chosen type are still
     * filled if the JSON sends them.
     */
    public RichTextMsg(JSONObject json){
        type = JsonUtils.getInt("type",json);
        imageName = JsonUtils.getString("imageName",json);
        text = JsonUtils.getString("text",json);
        color = JsonUtils.getString("color",json);
        underline = JsonUtils.getInt("underline",json);
        click = JsonUtils.getString("click",json);
    }
}
