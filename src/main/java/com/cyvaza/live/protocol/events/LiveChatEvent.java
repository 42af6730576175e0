package com.cyvaza.live.protocol.events;

import org.json.JSONObject;

/**
 * A message that the room shows in its chat list (user text, entrance, gift, system and
 * secretary notes). "richText" is the JSON array of its styled pieces, when the server sent one.
 */
public class LiveChatEvent extends LiveEvent {

    public String richText;

    public LiveChatEvent() {
    }

    public LiveChatEvent(int msgType) {
        super(msgType);
    }

    public LiveChatEvent(JSONObject json) {
        super(json);
        richText = readString(json, "richText");
    }

    public String getRichText() {
        return richText;
    }

    public String getRichContent() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }
}
