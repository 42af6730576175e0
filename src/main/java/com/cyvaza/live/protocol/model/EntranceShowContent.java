/*
 * Builds the text shown on room entrance from JSON. parseData turns each object in the "content"
 * array into a RichTextMsg, then reads bgColor.
 */
package com.cyvaza.live.protocol.model;

import syvelio.mage.json.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：入场展示文本实体类
 */
public class EntranceShowContent implements Serializable {
    private String bgColor;// 背景颜色
    /**
     * Initialised at declaration, which runs before the constructor body, so parseData called from
     * the constructor finds a list ready to append to.
     */
    private ArrayList<RichTextMsg> content = new ArrayList<>();// 入场展示文本

    public EntranceShowContent() {
    }

    public EntranceShowContent(JSONObject jsonObject) {
        parseData(jsonObject);
    }

    /**
     * Appends to content rather than replacing it, so calling this twice on one object doubles the
     * entries. bgColor is read whether or not content was present.
     */
    public void parseData(JSONObject jsonObject) {
        if (jsonObject.has("content")) {
            if (JsonUtils.hasArray(jsonObject, "content")) {
                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "content");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The try sits inside the loop, so an element that is not an object is
                        // skipped and the rest are still parsed.
                        try {
                            JSONObject object = jsonArray.getJSONObject(i);
                            RichTextMsg richTextMsg = new RichTextMsg(object);
                            content.add(richTextMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        this.bgColor = JsonUtils.getString("bgColor", jsonObject);
    }

    public ArrayList<RichTextMsg> getContent() {
        return content;
    }

    public void setContent(ArrayList<RichTextMsg> content) {
        this.content = content;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
