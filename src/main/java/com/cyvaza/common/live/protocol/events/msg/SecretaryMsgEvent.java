/*
 * Parses a secretary message into a rich-text string and a list of RichTextMsg built from the
 * "items" array, in array order.
 */
package com.cyvaza.common.live.protocol.events.msg;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.RichTextMsg;

import app.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秘书消息
 */
public class SecretaryMsgEvent extends LiveEvent {

    private String richText;

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    /**
     * This list is public and mutable, created before the constructor body runs, so it is never
     * null.
     */
    public ArrayList<RichTextMsg> richTexts = new ArrayList<>();

    public SecretaryMsgEvent(JSONObject rawData) {
        super(rawData);
        richText = JsonUtils.getString("richText", rawData);
        JSONArray array = JsonUtils.getJsonArray(rawData, "items");

        for (int i = 0; i < array.length(); i++) {
            try {
                // If an element throws JSONException, it is printed and skipped, and later
                // elements are still parsed.
                RichTextMsg message = new RichTextMsg(array.getJSONObject(i));
                richTexts.add(message);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

}
