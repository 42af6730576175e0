package com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A background music track the anchor can play in the room: its name, the URL of its file, and
 * whether it is the one selected in the music dialog.
 */
public class BackgroundMusic implements Serializable {

    private String id = "";
    private String name = "";
    private String url = "";
    private boolean selected;

    public BackgroundMusic() {
    }

    public BackgroundMusic(String name, String url) {
        this.name = name == null ? "" : name;
        this.url = url == null ? "" : url;
    }

    /** Reads {"id":..,"name":..,"url":..} (a null object gives an empty track). */
    public static BackgroundMusic fromJson(JSONObject json) {
        BackgroundMusic music = new BackgroundMusic();
        if (json != null) {
            music.id = json.optString("id", "");
            music.name = json.optString("name", "");
            music.url = json.optString("url", "");
        }
        return music;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
