package com.cyvaza.live.protocol.events.marquee;

import com.cyvaza.live.protocol.events.LiveEvent;

import org.json.JSONObject;

/**
 * A line that runs across the top of the room (msgType 1025): its text.
 */
public class LiveMarqueeEvent extends LiveEvent {

    public String text;

    public LiveMarqueeEvent() {
        super(MSG_TYPE_MARQUEE);
    }

    public LiveMarqueeEvent(JSONObject json) {
        super(json);
        text = readString(json, "text", "content");
    }
}
