package com.cyvaza.live.protocol.events;

import com.cyvaza.live.protocol.model.LiveUser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of every message of a live room of the HN live SDK, read from the JSON that the live IM
 * delivers ("com.cyvaza.live.im.msg_custom", see LiveEventParser): "msgType" says what it is,
 * "fromApp" which platform sent it ("hnlive" for the HN rooms), "roomId" the room, and
 * "excludeUsers" the users it is not meant for.
 * The screens read the type and the platform under several names (getMsgType, getEventType,
 * getEventId, getCode, getEventCode, getCmdId, getType; getFromApp, getSource, getPlatform,
 * getBusinessType, getChannel): each pair is one value.
 */
public class LiveEvent implements Serializable {

    /** 房间内长连接消息类型（与 LiveEventParser 一致） */
    public static final int MSG_TYPE_USER_MSG = 1000;
    public static final int MSG_TYPE_USER_ENTER = 1001;
    public static final int MSG_TYPE_SYSTEM = 1002;
    public static final int MSG_TYPE_SECRETARY = 1003;
    public static final int MSG_TYPE_GIFT = 1004;
    public static final int MSG_TYPE_LINK_MIC = 1009;
    public static final int MSG_TYPE_CERT = 1021;
    public static final int MSG_TYPE_CERT_STATE = 1022;
    public static final int MSG_TYPE_MARQUEE = 1025;
    /** 分配后推送队列信息 */
    public static final int MSG_TYPE_3002 = 3002;
    /** 本地事件：聊天室被解散 / 被踢出聊天室 */
    public static final int MSG_TYPE_ROOM_DELETED = 4010;
    public static final int MSG_TYPE_KICKED_OUT = 4011;

    private int msgType;
    private String fromApp;
    public String roomId;
    private ArrayList<LiveUser> excludeUsers = new ArrayList<>();

    public LiveEvent() {
    }

    public LiveEvent(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Reads the common header. Subclasses call this first and read their own keys from the same
     * object.
     */
    public LiveEvent(JSONObject json) {
        if (json == null) {
            return;
        }
        msgType = json.optInt("msgType");
        fromApp = json.optString("fromApp", null);
        roomId = json.optString("roomId", null);
        JSONArray users = json.optJSONArray("excludeUsers");
        if (users != null) {
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.optJSONObject(i);
                if (u != null) {
                    LiveUser user = new LiveUser();
                    user.setUserId(u.optString("uid"));
                    excludeUsers.add(user);
                }
            }
        }
    }

    /** The user under the first of the keys that the JSON holds, or an empty user. */
    protected static LiveUser readUser(JSONObject json, String... keys) {
        LiveUser user = new LiveUser();
        if (json != null) {
            for (String key : keys) {
                JSONObject o = json.optJSONObject(key);
                if (o != null) {
                    user.instanceFromLiveEvent(o);
                    break;
                }
            }
        }
        return user;
    }

    /** The string under the first of the keys that the JSON holds, or null. */
    protected static String readString(JSONObject json, String... keys) {
        if (json != null) {
            for (String key : keys) {
                if (json.has(key) && !json.isNull(key)) {
                    return json.optString(key);
                }
            }
        }
        return null;
    }

    /** The int under the first of the keys that the JSON holds, or 0. */
    protected static int readInt(JSONObject json, String... keys) {
        if (json != null) {
            for (String key : keys) {
                if (json.has(key)) {
                    return json.optInt(key);
                }
            }
        }
        return 0;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getEventType() {
        return msgType;
    }

    public int getEventId() {
        return msgType;
    }

    public int getCode() {
        return msgType;
    }

    public int getEventCode() {
        return msgType;
    }

    public int getCmdId() {
        return msgType;
    }

    public int getType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setType(int msgType) {
        this.msgType = msgType;
    }

    public void setMessageType(int msgType) {
        this.msgType = msgType;
    }

    public String getFromApp() {
        return fromApp;
    }

    public String getSource() {
        return fromApp;
    }

    public String getPlatform() {
        return fromApp;
    }

    public String getBusinessType() {
        return fromApp;
    }

    public String getChannel() {
        return fromApp;
    }

    public void setFromApp(String fromApp) {
        this.fromApp = fromApp;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public ArrayList<LiveUser> getExcludeUsers() {
        return excludeUsers;
    }

    /** The users the message is not meant for (the room drops it for them). */
    public ArrayList<LiveUser> getUsers() {
        return excludeUsers;
    }

    public void setExcludeUsers(ArrayList<LiveUser> excludeUsers) {
        this.excludeUsers = excludeUsers;
    }
}
