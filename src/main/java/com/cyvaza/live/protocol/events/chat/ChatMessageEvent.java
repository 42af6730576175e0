package com.cyvaza.live.protocol.events.chat;

import com.cyvaza.live.protocol.events.LiveChatEvent;
import com.cyvaza.live.protocol.model.LiveUser;

import org.json.JSONObject;

/**
 * A user's text in the room chat (msgType 1000): the sender and what was said. The screens name
 * the sender user or liveUser and the text content or text; the parser fills both.
 */
public class ChatMessageEvent extends LiveChatEvent {

    public LiveUser user = new LiveUser();
    public LiveUser liveUser = user;
    public String content;
    public String text;

    public ChatMessageEvent() {
        super(MSG_TYPE_USER_MSG);
    }

    public ChatMessageEvent(JSONObject json) {
        super(json);
        user = readUser(json, "user", "sender", "sUser");
        liveUser = user;
        content = readString(json, "content", "text");
        text = content;
    }

    /** The text, whichever of the two fields a caller filled. */
    public String getContent() {
        return content != null ? content : text;
    }
}
