/*
 * Holds an activity layer read from server JSON by fromJson, after which the getters only read it
 * back. Every field starts as the empty string, and a key missing from the JSON leaves its field
 * empty, so no getter returns null.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An activity (活动) layer from the server: a picture, title, two lines of text and one button
 * whose action (JSON, see ActionDispatcher) a tap runs.
 */
public class HuoDongData implements Serializable {

    private String id = "";
    private String title = "";
    private String desc1 = "";
    private String desc2 = "";
    private String picUrl = "";
    private String buttonText = "";
    private String buttonAction = "";

    /** Reads {"id","title","desc1","desc2","picUrl","buttonText","buttonAction"}. */
    public static HuoDongData fromJson(JSONObject json) {
        HuoDongData d = new HuoDongData();
        // A null object yields an instance with every field empty rather than null.
        if (json != null) {
            d.id = json.optString("id", "");
            d.title = json.optString("title", "");
            d.desc1 = json.optString("desc1", "");
            d.desc2 = json.optString("desc2", "");
            d.picUrl = json.optString("picUrl", "");
            d.buttonText = json.optString("buttonText", "");
            // The action may arrive as a nested JSON object or as a string; opt accepts either,
            // and toString stores it as text, e.g. {"go":"x"} is kept as its JSON text for
            // ActionDispatcher to parse later. Only a missing key maps to the empty string.
            Object action = json.opt("buttonAction");
            d.buttonAction = action == null ? "" : action.toString();
        }
        return d;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getDesc1() { return desc1; }
    public String getDesc2() { return desc2; }
    public String getPicUrl() { return picUrl; }
    public String getButtonText() { return buttonText; }
    public String getButtonAction() { return buttonAction; }
}
