package com.cyvaza.live.protocol.events.kick;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.model.LiveUser;

import org.json.JSONObject;

/**
 * A change of the link-mic (on-mic) state of a user (msgType 1009). changeType says what changed;
 * with CHANGE_TYPE_MOVE (2) the user (user / kickedUser) is taken off this mic and asked into the
 * mic of the room roomId, entering with the channel joinSource (9, quick link mic, when the
 * server gives none). The screens read changeType as getKickType, getAction or getJoinType, and
 * joinSource as getJoinSource, getEnterType or getReason.
 */
public class KickUserEvent extends LiveEvent {

    public static final int CHANGE_TYPE_ON_MIC = 1;
    public static final int CHANGE_TYPE_MOVE = 2;
    public static final int CHANGE_TYPE_OFF_MIC = 3;

    /** Channel of a room entered by a quick link mic. */
    public static final int JOIN_SOURCE_QUICK_LINK_MIC = 9;

    public int changeType;
    public int joinSource = JOIN_SOURCE_QUICK_LINK_MIC;
    public LiveUser user = new LiveUser();
    public LiveUser kickedUser = user;

    public KickUserEvent() {
        super(MSG_TYPE_LINK_MIC);
    }

    public KickUserEvent(JSONObject json) {
        super(json);
        changeType = readInt(json, "changeType", "kickType", "action");
        if (json.has("joinSource") || json.has("enterType") || json.has("channelId")) {
            joinSource = readInt(json, "joinSource", "enterType", "channelId");
        }
        user = readUser(json, "user", "participant", "sUser");
        kickedUser = user;
    }

    public int getKickType() {
        return changeType;
    }

    public int getAction() {
        return changeType;
    }

    public int getJoinType() {
        return changeType;
    }

    public int getJoinSource() {
        return joinSource;
    }

    public int getEnterType() {
        return joinSource;
    }

    public int getReason() {
        return joinSource;
    }
}
