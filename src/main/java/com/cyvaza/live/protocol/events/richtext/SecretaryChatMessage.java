package com.cyvaza.live.protocol.events.richtext;

import com.cyvaza.live.protocol.events.LiveChatEvent;
import com.cyvaza.live.protocol.model.RichTextMsg;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A note of the room secretary in the chat (msgType 1003): its pieces ("items") or its rich text.
 */
public class SecretaryChatMessage extends LiveChatEvent {

    public ArrayList<RichTextMsg> richTextMsgs = new ArrayList<>();

    public SecretaryChatMessage() {
        super(MSG_TYPE_SECRETARY);
    }

    public SecretaryChatMessage(JSONObject json) {
        super(json);
        SystemChatMessage.readItems(json, richTextMsgs);
    }
}
