/*
 * Parses a system message: a display mode (0–3 per the class comment), a rich-text string, a
 * trigger value, and a list of RichTextMsg built from the "items" array. It can also be created
 * empty and filled through setters, in which case richTexts stays an empty list.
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
 * 系统消息
 * systemMode
 * 系统消息模式: 0 仅显示消息；1 跳转到信件; 2 跳转到详情 ; 3 关注互动总众
 */
public class LiveSystemEvent extends LiveEvent {

    private int systemMode;
    private String richText;
    private int trigger;

    /**
     * Created eagerly, so it is never null. Only the JSON constructor adds to it.
     */
    public ArrayList<RichTextMsg> richTexts = new ArrayList<>();

    /**
     * Leaves systemMode and trigger at 0 and richText null, so mode 0 (display only) is the result
     * unless it is set.
     */
    public LiveSystemEvent() {}

    public String getRichText() {
        return richText;
    }

    public int getSystemMode() {
        return systemMode;
    }

    public int getTrigger() {
        return trigger;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public void setSystemMode(int systemMode) {
        this.systemMode = systemMode;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public LiveSystemEvent(JSONObject rawData) {
        super(rawData);

        // The array is fetched first, but the loop runs only after the scalar fields are assigned.
        JSONArray array = JsonUtils.getJsonArray(rawData, "items");
        systemMode = JsonUtils.getInt("systemMode", rawData);
        richText = JsonUtils.getString("richText", rawData);
        trigger = JsonUtils.getInt("trigger", rawData);

        for (int i = 0; i < array.length(); i++) {
            try {
                // Each element becomes one RichTextMsg. An element that throws JSONException is
                // printed and skipped, so the list keeps the order of the remaining elements.
                RichTextMsg message = new RichTextMsg(array.getJSONObject(i));
                richTexts.add(message);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
