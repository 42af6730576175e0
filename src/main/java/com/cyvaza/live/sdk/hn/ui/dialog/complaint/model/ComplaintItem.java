package com.cyvaza.live.sdk.hn.ui.dialog.complaint.model;

import org.json.JSONObject;

/**
 * One report reason of the complaint dialog: its id and text (from the report list), and whether
 * the user has chosen it (single choice).
 */
public class ComplaintItem {

    private int id;
    private String content;
    private boolean selected;

    public ComplaintItem() {
    }

    public ComplaintItem(int id, String content) {
        this.id = id;
        this.content = content;
    }

    /** A reason of the report list: {"id": 1, "content": "..."} ("reportId" / "title" accepted). */
    public static ComplaintItem fromJson(JSONObject json) {
        ComplaintItem item = new ComplaintItem();
        item.id = json.has("id") ? json.optInt("id") : json.optInt("reportId");
        item.content = json.has("content") ? json.optString("content") : json.optString("title");
        return item;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
