package com.cyvaza.courtship.lib.framework.im.event;

import com.cyvaza.courtship.lib.framework.im.CSLiveEvent;

import org.json.JSONObject;

public class CSSummonSendMessageEvent extends CSLiveEvent {

    private JSONObject message;

    /**
     * The whole incoming object is stored by reference as the message. No field is extracted.
     */
    public CSSummonSendMessageEvent(JSONObject jsonObject) {
        super(jsonObject);
        setMessage(jsonObject);
    }

    public JSONObject getMessage() {
        return message;
    }

    /** The chat message the event carries: its "message" object, or the event itself when it has none. */
    public JSONObject getMessageJson() {
        JSONObject inner = message == null ? null : message.optJSONObject("message");
        return inner != null ? inner : message;
    }

    public void setMessage(JSONObject message) {
        this.message = message;
    }
}
