package com.cyvaza.live.protocol.events.room;

import org.json.JSONObject;

/**
 * A step of a couple certification in the room (msgType 1022): a CertEvent whose type is one of
 * TYPE_APPLY / ACCEPT / REFUSE / CANCEL, between user and targetUser; "state" tells the anchor's
 * start page how the live goes on (STATE_*).
 */
public class LiveStateEvent extends CertEvent {

    public static final int STATE_START = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_RESUME = 3;
    public static final int STATE_STOP = 4;

    public int state;

    public LiveStateEvent() {
        super(MSG_TYPE_CERT_STATE);
    }

    public LiveStateEvent(JSONObject json) {
        super(json);
        state = json.has("state") ? json.optInt("state") : type;
    }
}
