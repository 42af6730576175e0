package com.cyvaza.courtship.im.util;

import syvelio.chat.bean.ChatSender;
import syvelio.mage.audio.record.RecordedAudio;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the square chat's outgoing messages (the current user's text, image, voice and sticker messages), ready for the
 * list: a local id (the "trans" the server answers with), status 3 (sending), the square's room uid as the remote
 * conversation id. The message class is made by reflection, as the chat kit makes its messages.
 */
public class MessageFactory {

    /** Status of a message on its way (see the chat activities: 3 sending, 2 failed / sent in the square). */
    public static final int STATUS_SENDING = 3;

    /** A text message (CS type 2): the text as rich text, one span of plain text. */
    public static CSEntityMessage createTextMessage(ChatSender sender, String text, long time, String roomUid)
            throws IllegalAccessException, InstantiationException, JSONException {
        CSEntityMessage message = create(sender, ChatMessageTypes.MSG_TEXT, time, roomUid);
        message.setTxtCont(MessageBuilder.richText(text));
        return message;
    }

    /** An image already uploaded (imagePath is its URL) or a local file. */
    public static CSEntityMessage createImageMessage(ChatSender sender, String imagePath, long time, String roomUid)
            throws IllegalAccessException, InstantiationException, JSONException {
        CSEntityMessage message = create(sender, ChatMessageTypes.MSG_IMAGE, time, roomUid);
        setAttachment(message, imagePath);
        message.setAttMimeType("image/*");
        message.setTxtCont("[图片]");
        return message;
    }

    /** A voice recording: the file, uploaded before sending; its length goes in ext ("duration", ms). */
    public static CSEntityMessage createAudioMessage(ChatSender sender, RecordedAudio audio, long time, String roomUid)
            throws IllegalAccessException, InstantiationException, JSONException {
        CSEntityMessage message = create(sender, ChatMessageTypes.MSG_AUDIO, time, roomUid);
        long duration = audio == null ? 0 : audio.getDuringMilliSecond();
        message.setAttPath(audio == null ? "" : audio.getPath());
        message.setAttMimeType("audio/amr");
        message.setFileLenth(duration);
        message.setExt(new JSONObject().put("duration", duration).toString());
        message.setTxtCont("[语音]");
        return message;
    }

    /** A sticker: its URL, or a local file that is uploaded before sending. */
    public static CSEntityMessage createExpressionMessage(ChatSender sender, String content, long time, String roomUid)
            throws IllegalAccessException, InstantiationException, JSONException {
        CSEntityMessage message = create(sender, ChatMessageTypes.MSG_EXPRESSION, time, roomUid);
        setAttachment(message, content);
        message.setAttMimeType("image/*");
        message.setTxtCont("[表情]");
        return message;
    }

    /** An outgoing message of the square: no receiver, the room as its conversation, neither stored nor listed. */
    private static CSEntityMessage create(ChatSender sender, int type, long time, String roomUid)
            throws IllegalAccessException, InstantiationException {
        CSEntityMessage message = MessageBuilder.create(sender, null, type, time, null);
        message.setrConvId(roomUid);
        message.setNeedStore(false);
        message.setNeedUpdateConvr(false);
        return message;
    }

    private static void setAttachment(CSEntityMessage message, String pathOrUrl) {
        if (pathOrUrl != null && (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://"))) {
            message.setAttUrl(pathOrUrl);
        } else {
            message.setAttPath(pathOrUrl);
        }
    }
}
