package com.cyvaza.courtship.lib.framework.im.event;

import syvelio.mage.k.g;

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


    /**
     * Title and content come from the nested "notification" object, and roomId and hostModeType
     * from the nested "link" object. "go" is read from the top level.
     */
    public CSFocusUserOpenLiveEvent(JSONObject jsonObject) {
        super(jsonObject);

        // The locals below shadow the fields. Values reach the fields only through the setters at
        // the end.
        JSONObject notification = g.b(jsonObject, "notification");
        String title = g.a("title", notification);
        String content = g.a("content", notification);
        String go = g.a("go", jsonObject);

        JSONObject link = g.b(jsonObject, "link");
        String roomId = g.a("roomId", link);
        int hostModeType = g.b("hostModeType", link);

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
