/*
 * Holds a tag's title and colour, filled by the setters, the two-argument constructor or a JSON
 * object's "title" and "color" keys.
 */
package com.cyvaza.live.protocol.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A tag shown beside an anchor (AnchorTagLinearLayout): its text and its background colour
 * ("#RRGGBB").
 */
public class LiveTag implements Serializable {

    private String title;
    private String color;

    public LiveTag() {
    }

    public LiveTag(String title, String color) {
        this.title = title;
        this.color = color;
    }

    /**
     * optString gives "" rather than null for a missing key, and json itself must not be null.
     */
    public LiveTag(JSONObject json) {
        this.title = json.optString("title");
        this.color = json.optString("color");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
