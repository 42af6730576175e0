/*
 * Builds a system chat note from its JSON: the parent constructors read the header and richText,
 * then readItems adds one RichTextMsg per object in "items". The secretary note shares readItems.
 */
package com.cyvaza.live.protocol.events.richtext;

import com.cyvaza.live.protocol.events.LiveChatEvent;
import com.cyvaza.live.protocol.model.RichTextMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A system note in the room chat (msgType 1002): its pieces ("items", each a RichTextMsg) or its
 * rich text.
 */
public class SystemChatMessage extends LiveChatEvent {

    public ArrayList<RichTextMsg> richTextMsgs = new ArrayList<>();

    public SystemChatMessage() {
        super(MSG_TYPE_SYSTEM);
    }

    public SystemChatMessage(JSONObject json) {
        super(json);
        readItems(json, richTextMsgs);
    }

    /**
     * Appends to out. A null json or a missing "items" leaves out unchanged, and non-object
     * entries are skipped.
     */
    static void readItems(JSONObject json, ArrayList<RichTextMsg> out) {
        JSONArray array = json == null ? null : json.optJSONArray("items");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                out.add(new RichTextMsg(o));
            }
        }
    }
}
