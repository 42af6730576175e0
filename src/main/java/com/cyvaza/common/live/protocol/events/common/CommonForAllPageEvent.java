/*
 * Builds a full-page promotional event from JSON. Display fields are read directly, and the two
 * tracking URL arrays are copied element by element into Java string lists. Several JSON keys
 * differ from the field names: backgroundURL, iconURL, jump, viewTraceURL and clickTraceURL.
 */
package com.cyvaza.common.live.protocol.events.common;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ForAll事件
 */
public class CommonForAllPageEvent extends LiveEvent {

    public long displayTime;
    public String backgroundUrl;
    public String iconUrl;
    public String title;
    public String jumpUrl;
    public List<String> viewTraceUrls;
    public List<String> clickTraceUrls;

    public CommonForAllPageEvent(JSONObject root) {
        super(root);
        displayTime = JsonUtils.getLong("displayTime", root);
        backgroundUrl = JsonUtils.getString("backgroundURL", root);
        iconUrl = JsonUtils.getString("iconURL", root);
        title = JsonUtils.getString("title", root);
        jumpUrl = JsonUtils.getString("jump", root);

        JSONArray viewTraceUrlArray = JsonUtils.getJsonArray(root, "viewTraceURL");
        // The list is created before the loop, so it is non-null even when the array has no
        // elements.
        viewTraceUrls = new ArrayList<>();
        // Each element is fetched with JSONArray.get and cast to String. A JSONException on one
        // index is printed and that index is skipped, so the list can be shorter than the array.
        for (int i = 0; i < viewTraceUrlArray.length(); i++) {
            try {
                viewTraceUrls.add((String)viewTraceUrlArray.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Click tracking URLs are copied the same way as the view tracking URLs above.
        JSONArray clickTraceURLArray = JsonUtils.getJsonArray(root, "clickTraceURL");
        clickTraceUrls = new ArrayList<>();
        for (int i = 0; i < clickTraceURLArray.length(); i++) {
            try {
                clickTraceUrls.add((String)clickTraceURLArray.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
