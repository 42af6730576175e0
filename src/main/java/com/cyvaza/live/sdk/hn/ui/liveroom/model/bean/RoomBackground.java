package com.cyvaza.live.sdk.hn.ui.liveroom.model.bean;

/**
 * A background picture a room can take (hylive/liveBgList): id, the level needed, whether it may
 * be used (enable 1) and whether it is the room's background now (choose 1).
 */
public class RoomBackground {

    private int id;
    private int level;
    private int enable;
    private int choose;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
