/*
 * Holds an entrance banner's background color and a list of rich text pieces, filled by parse from
 * one JSON object.
 */
package com.cyvaza.common.live.protocol.events.user.userentrancee;

import com.cyvaza.common.live.protocol.model.RichTextMsg;

import app.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进场Banner内容
 */
public class EntranceShowContent implements Serializable {
    /*背景颜色*/
    private String bgColor;
    /*内容*/
    private ArrayList<RichTextMsg> contents = new ArrayList<>();

    public String getBgColor() {
        return bgColor;
    }

    public ArrayList<RichTextMsg> getContents() {
        return contents;
    }

    /**
     * json must be non-null, since has is called on it directly. parse appends to contents without
     * clearing it, so a second call on the same instance adds to the earlier entries.
     */
    public void parse(JSONObject json) {
        if (json.has("content") && JsonUtils.isJsonArrayField(json, "content")) {
            JSONArray mArray = JsonUtils.getJsonArray(json, "content");
            if (mArray != null && mArray.length() > 0) {
                for (int i = 0; i < mArray.length(); i++) {
                    // Each element is tried on its own: a non-object element makes getJSONObject
                    // throw and is skipped while the loop goes on, so [object, 5, object] yields
                    // two messages.
                    try {
                        RichTextMsg msg = new RichTextMsg(mArray.getJSONObject(i));
                        contents.add(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        bgColor = JsonUtils.getString("bgColor", json);
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setContents(ArrayList<RichTextMsg> contents) {
        this.contents = contents;
    }

    public EntranceShowContent(){

    }
    public EntranceShowContent(JSONObject json){
        parse(json);
    }
}
