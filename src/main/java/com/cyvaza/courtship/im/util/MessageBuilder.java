package com.cyvaza.courtship.im.util;

import syvelio.chat.bean.ChatUser;
import syvelio.chat.bean.conversation.CIM_Conversation;

import app.audio.model.AudioFile;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the messages of the 1:1 chat ("CSChat"): the current user's text, voice, sticker and gift messages to
 * the other side of a conversation (status 3, sending; a local id that the server's answer refers to as "trans"),
 * and the local tip shown on top of a chat. Types as in ChatMessageTypes.
 */
public class MessageBuilder {

    /** Message type of a local tip (shown as a system row, never sent). */
    public static final int MSG_TIP = 100;

    /** Status of a message on its way. */
    public static final int STATUS_SENDING = 3;

    /** A text message; the text goes as rich text: one span of plain text. */
    public static CSEntityMessage buildTextMessage(ChatUser mine, ChatUser other, String text, long time,
                                                   CIM_Conversation conversation)
            throws IllegalAccessException, InstantiationException, JSONException {
        CSEntityMessage message = create(mine, other, ChatMessageTypes.MSG_TEXT, time, conversation);
        message.setTxtCont(richText(text));
        return message;
    }

    /** A voice message: the recorded file, uploaded before sending; its length (ms) in ext "duration". */
    public static CSEntityMessage buildVoiceMessage(ChatUser mine, ChatUser other, AudioFile file, long duration,
                                                    CIM_Conversation conversation)
            throws IllegalAccessException, InstantiationException, JSONException {
        CSEntityMessage message = create(mine, other, ChatMessageTypes.MSG_AUDIO, System.currentTimeMillis(), conversation);
        message.setAttPath(file == null ? "" : file.getPath());
        message.setAttMimeType("audio/amr");
        message.setFileLenth(duration);
        message.setExt(new JSONObject().put("duration", duration).toString());
        message.setTxtCont(richText("[语音]"));
        return message;
    }

    /** A sticker or picture: a local file (uploaded before sending) or its URL. */
    public static CSEntityMessage buildStickerMessage(ChatUser mine, ChatUser other, String file, long time,
                                                      CIM_Conversation conversation)
            throws IllegalAccessException, InstantiationException, JSONException {
        CSEntityMessage message = create(mine, other, ChatMessageTypes.MSG_IMAGE, time, conversation);
        if (file != null && (file.startsWith("http://") || file.startsWith("https://"))) {
            message.setAttUrl(file);
        } else {
            message.setAttPath(file);
        }
        message.setAttMimeType("image/*");
        message.setTxtCont(richText("[图片]"));
        return message;
    }

    /** A gift: giftJson ({"gift":{propId, propName, price, iconUrl, svgaUrl, count}}) goes in ext. */
    public static CSEntityMessage buildGiftMessage(ChatUser mine, ChatUser other, String giftJson, long time,
                                                   CIM_Conversation conversation)
            throws IllegalAccessException, InstantiationException, JSONException {
        CSEntityMessage message = create(mine, other, ChatMessageTypes.MSG_GIFT, time, conversation);
        message.setExt(giftJson);
        JSONObject gift = new JSONObject(giftJson).optJSONObject("gift");
        message.setTxtCont(richText("[礼物]" + (gift == null ? "" : gift.optString("propName"))));
        return message;
    }

    /** A tip shown on top of the chat (richJson: the rich text, a JSON array of spans); kept only on screen. */
    public static CSEntityMessage buildTipMessage(CIM_Conversation conversation, String richJson) {
        CSEntityMessage message = new CSEntityMessage();
        message.setMsgId("tip_" + UUID.randomUUID().toString().replace("-", ""));
        message.setMsgType(MSG_TIP);
        message.setReceived(true);
        message.setNeedStore(false);
        message.setNeedUpdateConvr(false);
        message.setCreateTime(System.currentTimeMillis());
        message.setModifyTime(message.getCreateTime());
        message.setTxtCont(richJson);
        if (conversation != null) {
            message.setChatName(conversation.getChatName());
            message.setlConvId(conversation.getlConvId());
            message.setrConvId(conversation.getrConvId());
        }
        return message;
    }

    static CSEntityMessage create(ChatUser mine, ChatUser other, int type, long time,
                                          CIM_Conversation conversation)
            throws IllegalAccessException, InstantiationException {
        CSEntityMessage message = CSEntityMessage.class.newInstance();
        message.setMsgId(UUID.randomUUID().toString().replace("-", ""));
        message.setMsgType(type);
        message.setMsgStatus(STATUS_SENDING);
        message.setReceived(false);
        message.setCreateTime(time);
        message.setModifyTime(time);
        message.setNeedStore(true);
        message.setNeedUpdateConvr(true);
        if (mine != null) {
            message.setSenderPushId(mine.getUid());
            message.setSenderNickname(mine.getNickname());
            message.setSenderAvatar(mine.getAvatar());
            message.setSex(mine.getSex());
            message.setPlatform(mine.getPlatform());
        }
        if (other != null) {
            message.setReceiverPushId(other.getUid());
            message.setReceiverNickname(other.getNickname());
            message.setReceiverAvatar(other.getAvatar());
        }
        if (conversation != null) {
            message.setChatName(conversation.getChatName());
            message.setlConvId(conversation.getlConvId());
            message.setrConvId(conversation.getrConvId());
        }
        return message;
    }

    /** Plain text as rich text: [{"span":0,"text":text,"type":1}]. */
    static String richText(String text) throws JSONException {
        return new JSONArray().put(new JSONObject().put("span", 0).put("text", text == null ? "" : text).put("type", 1)).toString();
    }
}
