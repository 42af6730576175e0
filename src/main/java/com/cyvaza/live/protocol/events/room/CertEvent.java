package com.cyvaza.live.protocol.events.room;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.model.LiveUser;

import org.json.JSONObject;

/**
 * A matchmaker / couple certification notice (msgType 1021): what to show (type, also read as
 * certType), its title, content and link (or extra), in room roomId, about user (with the two
 * people of a match, leftUser and rightUser, and the other one, targetUser).
 * The room screens read type against one of these sets of values, each in its own order.
 */
public class CertEvent extends LiveEvent {

    /** certification result */
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAILED = 2;
    public static final int TYPE_SUCCESS_SHORT = 3;
    public static final int TYPE_FAILED_SHORT = 4;

    /** dialogs of the start-live page */
    public static final int TYPE_DIALOG = 1;
    public static final int TYPE_FORCE_DIALOG = 2;
    public static final int TYPE_SIMPLE_DIALOG = 3;
    public static final int TYPE_SIMPLE_FORCE_DIALOG = 4;

    /** dialogs / notices of the room */
    public static final int TYPE_CERT_DIALOG = 1;
    public static final int TYPE_CERT_NOTICE = 2;
    public static final int TYPE_CERT_DIALOG_PLAIN = 3;
    public static final int TYPE_CERT_NOTICE_PLAIN = 4;

    /** a certification request between two users */
    public static final int TYPE_APPLY = 1;
    public static final int TYPE_ACCEPT = 2;
    public static final int TYPE_REFUSE = 3;
    public static final int TYPE_CANCEL = 4;

    /** matchmaker flow */
    public static final int TYPE_MATCH = 1;
    public static final int TYPE_CONFIRM = 2;
    public static final int TYPE_INVITE = 3;
    public static final int TYPE_CLOSE = 4;

    public int type;
    public int certType;
    public String title;
    public String content;
    public String link;
    public String extra;
    public LiveUser user = new LiveUser();
    public LiveUser leftUser = user;
    public LiveUser rightUser = new LiveUser();
    public LiveUser targetUser = rightUser;

    public CertEvent() {
        super(MSG_TYPE_CERT);
    }

    public CertEvent(int msgType) {
        super(msgType);
    }

    public CertEvent(JSONObject json) {
        super(json);
        type = readInt(json, "type", "changeType", "certType");
        certType = type;
        title = readString(json, "title");
        content = readString(json, "content");
        link = readString(json, "link", "url");
        extra = readString(json, "extra");
        if (extra == null) {
            extra = link;
        }
        if (link == null) {
            link = extra;
        }
        user = readUser(json, "user", "sender", "leftUser");
        leftUser = user;
        rightUser = readUser(json, "targetUser", "receiver", "rightUser");
        targetUser = rightUser;
    }
}
