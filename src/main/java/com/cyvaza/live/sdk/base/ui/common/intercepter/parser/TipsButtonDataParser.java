/*
 * Builds a TipsButtonData from a tips layer's JSON in two passes. The flat button1 and button2
 * keys are read first, then the entries of a "buttons" array overwrite them.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.parser;

import com.cyvaza.live.sdk.base.ui.common.intercepter.model.TipsButtonData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a tips layer: {"id","title","desc","buttons":[{"text","action"},{"text","action"}]}
 * (or flat "button1Text"/"button1Action"/"button2Text"/"button2Action").
 */
public class TipsButtonDataParser {

    public TipsButtonData parse(JSONObject json) {
        TipsButtonData data = new TipsButtonData();
        // Null JSON gives an empty instance, never null.
        if (json == null) {
            return data;
        }
        data.setId(json.optString("id", ""));
        data.setTitle(json.optString("title", ""));
        data.setDesc(json.optString("desc", ""));
        data.setButton1Text(json.optString("button1Text", ""));
        data.setButton1Action(str(json.opt("button1Action")));
        data.setButton2Text(json.optString("button2Text", ""));
        data.setButton2Action(str(json.opt("button2Action")));
        // The array wins over the flat keys: when buttons[0] exists, its text and action replace
        // button1's even if they are empty. E.g. a flat button1Text of "OK" plus buttons
        // [{"action":"x"}] gives button1 the text "" and the action "x".
        JSONArray buttons = json.optJSONArray("buttons");
        if (buttons != null) {
            JSONObject b1 = buttons.optJSONObject(0);
            // optJSONObject returns null for an index past the end, so a one-entry array changes
            // only button1.
            JSONObject b2 = buttons.optJSONObject(1);
            if (b1 != null) {
                data.setButton1Text(b1.optString("text", ""));
                data.setButton1Action(str(b1.opt("action")));
            }
            if (b2 != null) {
                data.setButton2Text(b2.optString("text", ""));
                data.setButton2Action(str(b2.opt("action")));
            }
        }
        return data;
    }

    private static String str(Object o) {
        // A missing key and an explicit JSON null both map to the empty string; other values,
        // nested objects included, become their text.
        return o == null || o == JSONObject.NULL ? "" : o.toString();
    }
}
