/*
 * Holds a tips layer's title, description, two buttons and a timestamp, filled through setters;
 * TipsButtonDataParser fills every field except the timestamp. Each setter turns null into the
 * empty string, so every getter returns non-null text. InterceptorUtils.showLayer takes an
 * instance to show LiveCommonTipsButtonLayer.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.model;

import java.io.Serializable;

/**
 * A tips layer from the server: title, description and up to two buttons, each with the action
 * (JSON, see ActionDispatcher) that a tap runs.
 */
public class TipsButtonData implements Serializable {

    private String id = "";
    private String title = "";
    private String desc = "";
    private String button1Text = "";
    /**
     * Holds the button's action as JSON text, or the empty string when the button has no action.
     */
    private String button1Action = "";
    private String button2Text = "";
    private String button2Action = "";
    /**
     * The parser in this package never sets the timestamp, so it stays empty unless a caller sets
     * it.
     */
    private String timestamp = "";

    public String getId() { return id; }
    /**
     * Null becomes empty here, as in every setter, so callers may pass optString or opt results
     * straight in.
     */
    public void setId(String id) { this.id = id == null ? "" : id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title == null ? "" : title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc == null ? "" : desc; }
    public String getButton1Text() { return button1Text; }
    public void setButton1Text(String text) { this.button1Text = text == null ? "" : text; }
    public String getButton1Action() { return button1Action; }
    public void setButton1Action(String action) { this.button1Action = action == null ? "" : action; }
    public String getButton2Text() { return button2Text; }
    public void setButton2Text(String text) { this.button2Text = text == null ? "" : text; }
    public String getButton2Action() { return button2Action; }
    public void setButton2Action(String action) { this.button2Action = action == null ? "" : action; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp == null ? "" : timestamp; }
}
