/*
 * Holds a match invitation layer with two buttons, read once from server JSON by fromJson and then
 * only read through the getters. Each button has a text, an action and a link; the actions pass
 * through str, so they can arrive either as nested JSON or as plain text. All fields start empty,
 * and missing keys leave them empty.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A match invitation layer from the server: title, description and two buttons, each with a text,
 * an action (JSON, see ActionDispatcher) and a link.
 */
public class MatchButtonData implements Serializable {

    private String id = "";
    private String title = "";
    private String desc = "";
    private String button1Text = "";
    private String button1Action = "";
    private String button1Link = "";
    private String button2Text = "";
    private String button2Action = "";
    private String button2Link = "";

    /** Reads {"id","title","desc","button1Text","button1Action","button1Link","button2..."}. */
    public static MatchButtonData fromJson(JSONObject json) {
        MatchButtonData d = new MatchButtonData();
        // Null JSON yields an instance whose fields are all empty.
        if (json != null) {
            d.id = json.optString("id", "");
            d.title = json.optString("title", "");
            d.desc = json.optString("desc", "");
            d.button1Text = json.optString("button1Text", "");
            // The action may be a JSON object; its JSON text is stored so that a caller can parse
            // it again later.
            d.button1Action = str(json.opt("button1Action"));
            d.button1Link = json.optString("button1Link", "");
            d.button2Text = json.optString("button2Text", "");
            d.button2Action = str(json.opt("button2Action"));
            d.button2Link = json.optString("button2Link", "");
        }
        return d;
    }

    /**
     * Turns any JSON value into text. A missing key (null) becomes the empty string, and a nested
     * object becomes its JSON text.
     */
    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getButton1Text() { return button1Text; }
    public String getButton1Action() { return button1Action; }
    public String getButton1Link() { return button1Link; }
    public String getButton2Text() { return button2Text; }
    public String getButton2Action() { return button2Action; }
    public String getButton2Link() { return button2Link; }
}
