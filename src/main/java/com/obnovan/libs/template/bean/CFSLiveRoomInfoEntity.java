package com.obnovan.libs.template.bean;

import org.json.JSONObject;

/**
 * The room of a card of the HN SDK's live list. Its mode (the server's "liveType": 0 a
 * friend-making room, 1 a private room, 2 a single room, 6 a seven-person room) is what the cards
 * show and what entering the room is told; the cards read it as roomMode(), liveStatus() or
 * getLiveType(). Its tag (getTag(), the room id) is the key the list knows the room by: the
 * next page's cursor and the ids the list's periodic check sends.
 */
public class CFSLiveRoomInfoEntity {

    private String roomId = "";

    private int mode;

    private String title = "";

    private int onlineCount;

    private boolean hot;

    public CFSLiveRoomInfoEntity() {
    }

    /** A room from the list's JSON: "roomId", "liveType", "title", "audienceCount", "isHot". */
    public static CFSLiveRoomInfoEntity fromJson(JSONObject o) {
        CFSLiveRoomInfoEntity room = new CFSLiveRoomInfoEntity();
        if (o == null) {
            return room;
        }
        room.roomId = o.optString("roomId", "");
        room.mode = o.optInt("liveType", 0);
        room.title = o.optString("title", "");
        room.onlineCount = o.optInt("audienceCount", o.optInt("onlineCount", 0));
        room.hot = o.optInt("isHot", 0) == 1 || o.optBoolean("hot", false);
        return room;
    }

    public String roomId() {
        return roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId == null ? "" : roomId;
    }

    /** The room's key in the list: its room id. */
    public String getTag() {
        return roomId;
    }

    public int roomMode() {
        return mode;
    }

    public int liveStatus() {
        return mode;
    }

    public int getLiveType() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String title() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    /** How many people watch the room. */
    public int onlineCount() {
        return onlineCount;
    }

    public int getWatchCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    /** Whether the room is marked "爆" (hot). */
    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }
}
