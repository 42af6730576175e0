/*
 * Reminder that a followed user has started a live show. It flattens three parts of the payload
 * into one object: title and content from the nested "notification" object, "go" from the root,
 * and room id and host mode from the nested "link" object. The constructor reads everything into
 * locals first, then stores the values through the setters.
 */
package com.cyvaza.courtship.lib.framework.im.event;

import syvelio.mage.k.JsonFields;

import com.cyvaza.courtship.lib.framework.im.CSLiveEvent;

import org.json.JSONObject;

/**
 * 关注用户开播提醒
 */

public class CSFocusUserOpenLiveEvent extends CSLiveEvent {

    private String title;
    private String content;
    private String go;

    private String roomId;//房间号
    private int hostModeType;


    public CSFocusUserOpenLiveEvent(JSONObject jsonObject) {
        super(jsonObject);

        // These locals shadow the fields of the same names, so the fields stay unset until the
        // setter calls at the end.
        JSONObject notification = JsonFields.getJSONObject(jsonObject, "notification");
        String title = JsonFields.getString("title", notification);
        String content = JsonFields.getString("content", notification);
        String go = JsonFields.getString("go", jsonObject);

        JSONObject link = JsonFields.getJSONObject(jsonObject, "link");
        String roomId = JsonFields.getString("roomId", link);
        int hostModeType = JsonFields.getInt("hostModeType", link);

        setTitle(title);
        setContent(content);
        setGo(go);
        setRoomId(roomId);
        setHostModeType(hostModeType);

    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGo() {
        return go;
    }

    public void setGo(String go) {
        this.go = go;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getHostModeType() {
        return hostModeType;
    }

    public void setHostModeType(int hostModeType) {
        this.hostModeType = hostModeType;
    }
}
