package com.cyvaza.live.protocol;

import com.cyvaza.live.protocol.events.GiftChatMessage;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.chat.ChatMessageEvent;
import com.cyvaza.live.protocol.events.enter.UserEnterChatMessage;
import com.cyvaza.live.protocol.events.kick.KickUserEvent;
import com.cyvaza.live.protocol.events.marquee.LiveMarqueeEvent;
import com.cyvaza.live.protocol.events.notice.LiveErrorEvent;
import com.cyvaza.live.protocol.events.richtext.SecretaryChatMessage;
import com.cyvaza.live.protocol.events.richtext.SystemChatMessage;
import com.cyvaza.live.protocol.events.room.CertEvent;
import com.cyvaza.live.protocol.events.room.LiveStateEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the text of a live IM message (the "content" of "com.cyvaza.live.im.msg_custom") into its
 * LiveEvent by "msgType"; a type it does not know gives a plain LiveEvent with the header, text
 * that is no JSON object gives null. Also makes the events for a lost chat room.
 */
public class LiveEventParser {

    public static LiveEvent parse(String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            return null;
        }
        switch (json.optInt("msgType")) {
            case LiveEvent.MSG_TYPE_USER_MSG:
                return new ChatMessageEvent(json);
            case LiveEvent.MSG_TYPE_USER_ENTER:
                return new UserEnterChatMessage(json);
            case LiveEvent.MSG_TYPE_SYSTEM:
                return new SystemChatMessage(json);
            case LiveEvent.MSG_TYPE_SECRETARY:
                return new SecretaryChatMessage(json);
            case LiveEvent.MSG_TYPE_GIFT:
                return new GiftChatMessage(json);
            case LiveEvent.MSG_TYPE_LINK_MIC:
                return new KickUserEvent(json);
            case LiveEvent.MSG_TYPE_CERT:
                return new CertEvent(json);
            case LiveEvent.MSG_TYPE_CERT_STATE:
                return new LiveStateEvent(json);
            case LiveEvent.MSG_TYPE_MARQUEE:
                return new LiveMarqueeEvent(json);
            default:
                return new LiveEvent(json);
        }
    }

    /** The room's IM chat room was dismissed. */
    public static LiveEvent createRoomDeletedEvent(String roomId) {
        return new LiveErrorEvent(LiveEvent.MSG_TYPE_ROOM_DELETED, LiveErrorEvent.ERROR_ROOM_DELETED, roomId);
    }

    /** This user was put out of the room's IM chat room. */
    public static LiveEvent createKickedOutEvent(String roomId) {
        return new LiveErrorEvent(LiveEvent.MSG_TYPE_KICKED_OUT, LiveErrorEvent.ERROR_KICKED_OUT, roomId);
    }
}
