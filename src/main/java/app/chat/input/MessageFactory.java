/*
 * Builds outgoing chat message entities for a conversation. createBaseMessage instantiates the
 * conversation's own message class by reflection and fills the fields shared by sent messages. The
 * voice, image, rich-text and plain-text builders each start from it and add a type and content.
 * createSystemNotice instead wraps a new EntityBaseMessage in a TextSenderMessage and fills it
 * from the conversation alone. The generic return is an unchecked cast, so the Entity the caller
 * expects must match the class the chat reports.
 */
package app.chat.input;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import app.util.ImageUtils;
import chat.bean.UserInfo;
import chat.bean.wrapper.TextSenderMessage;
import app.audio.model.AudioFile;

import chat.conversation.ConversationIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息工厂
 */
public class MessageFactory {

    /**
     * 创建出来的消息是基类Message
     *
     * @param sender         发送者资料
     * @param receiver       接受者资料
     * @param time           消息创建时间
     * @param conversation 此基类创建的消息，应发送到哪个聊天对听
     * @param <Entity>
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public static <Entity extends EntityBaseMessage> Entity createBaseMessage(@NonNull UserInfo sender, @NonNull UserInfo receiver, @NonNull long time, @NonNull CIM_Conversation conversation) throws InstantiationException, IllegalAccessException {
        // newInstance() needs an accessible no-argument constructor on the chat's message class;
        // otherwise it throws the declared InstantiationException or IllegalAccessException.
        EntityBaseMessage msg = (EntityBaseMessage) conversation.getChat().getMessageClass().newInstance();
        // The temporary id is "tm_" plus the creation time, so time 1234 gives "tm_1234". Two
        // messages built with the same time therefore share an id.
        msg.setMsgId("tm_" + time);
        // The conversation id is derived from the chat name and the receiver's platform and uid
        // rather than read from the conversation object.
        msg.setlConvId(ConversationIds.build(conversation.getChatName(), receiver.getPlatform(), receiver.getUid()));
        msg.setMsgStatus(1);
        msg.setCreateTime(time);
        msg.setModifyTime(time);
        msg.setReceiverPushId(receiver.getUid());
        msg.setReceiverAvatar(receiver.getAvatar());
        msg.setReceiverNickname(receiver.getNickname());
        msg.setSenderPushId(sender.getUid());

        // Defaults for a message this user sends: not received, to be stored, read locally, not
        // yet delivered or read by the receiver, and removable and revocable.
        msg.setReceived(false);
        msg.setNeedStore(true);
        msg.setHasRead(true);
        msg.setHasDelivered(false);
        msg.setHasReceiverRead(false);
        msg.setNeedUpdateConvr(true);
        msg.setRemovable(true);
        msg.setRemoved(false);
        msg.setRevocable(true);
        msg.setRevocated(false);

        msg.setSenderAvatar(sender.getAvatar());
        msg.setSenderNickname(sender.getNickname());
        msg.setSenderRole(0);
        msg.setReport(2);

        msg.setPlatform(receiver.getPlatform());
        msg.setChatName(conversation.getChatName());

        return (Entity) msg;
    }

    /**
     * 创建出来的消息是VoiceMessage
     *
     * @param sender         发送者资料
     * @param receiver       接受者资料
     * @param audio          音频文件
     * @param time           消息创建时间
     * @param conversation 此基类创建的消息，应发送到哪个聊天对听
     * @param <Entity>
     * @return
     * @throws IllegalAccessException
     * @throws java.lang.InstantiationException
     * @throws JSONException
     */
    public static <Entity extends EntityBaseMessage> Entity createVoiceMessage(@NonNull UserInfo sender, @NonNull UserInfo receiver, @NonNull AudioFile audio, @NonNull long time, @NonNull CIM_Conversation conversation) throws IllegalAccessException, java.lang.InstantiationException, JSONException {
        EntityBaseMessage voiceMessage = createBaseMessage(sender, receiver, time, conversation);
        // Type 2 with attachment status 4, and a fixed placeholder as the disguised text in place
        // of content.
        voiceMessage.setMsgType(2);
        voiceMessage.setAttStatus(4);
        voiceMessage.setTxtDisguiseCont("[语音]");
        // The attachment extra is a JSON object with an unplayed flag and the duration in
        // milliseconds; a 3.5 s clip gives {"hasPlay":false,"duration":3500}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hasPlay", false);
        jsonObject.put("duration", audio.getDuringMilliSecond());
        voiceMessage.setAttExt(jsonObject.toString());
        voiceMessage.setAttPath(audio.getPath());
        // Progress is set to 100 because the attachment path is the recording's own file path.
        voiceMessage.setDownloadProgress(100f);
        return (Entity) voiceMessage;
    }

    /**
     * 创建出来的消息是富文本消息
     *
     * @param sender         发送者资料
     * @param receiver       接受者资料
     * @param text           富文本消息的json字符串
     * @param time           消息创建时间
     * @param conversation 此基类创建的消息，应发送到哪个聊天对听
     * @param <Entity>
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws JSONException
     */
    public static <Entity extends EntityBaseMessage> Entity createRichTextMessage(@NonNull UserInfo sender, @NonNull UserInfo receiver, @NonNull String text, @NonNull long time, @NonNull CIM_Conversation conversation) throws InstantiationException, IllegalAccessException, JSONException {
        EntityBaseMessage richTextMessage = createBaseMessage(sender, receiver, time, conversation);
        // Rich text differs from plain text only in this type, 351; the content has the same JSON
        // shape.
        richTextMessage.setMsgType(351);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", 1);
        jsonObject.put("text", text);
        jsonObject.put("span", 0);
        // The content is a JSON array holding one object with type 1, the raw text and span 0; for
        // "hi" that is [{"type":1,"text":"hi","span":0}].
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        richTextMessage.setTxtCont(jsonArray.toString());
        return (Entity) richTextMessage;
    }

    /**
     * 创建出来的消息是ImageMessage
     *
     * @param sender         发送者资料
     * @param receiver       接受者资料
     * @param path           图片路径
     * @param time           消息创建时间
     * @param conversation 此基类创建的消息，应发送到哪个聊天对听
     * @param <Entity>
     * @return
     * @throws IllegalAccessException
     * @throws java.lang.InstantiationException
     * @throws JSONException
     */
    public static <Entity extends EntityBaseMessage> Entity createImageMessage(@NonNull UserInfo sender, @NonNull UserInfo receiver, @NonNull String path, @NonNull long time, @NonNull CIM_Conversation conversation) throws IllegalAccessException, java.lang.InstantiationException, JSONException {
        EntityBaseMessage imageMessage = createBaseMessage(sender, receiver, time, conversation);
        imageMessage.setMsgType(4);
        imageMessage.setAttStatus(4);
        imageMessage.setTxtDisguiseCont("[图片]");

        // This is a bounds-only decode: no pixels are loaded and decodeFile returns null, but
        // options.outMimeType is filled in, and it stays null if the file cannot be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Width and height come from ImageUtils.getImageSize, not from the bounds decode, and go
        // into the attachment extra as width and height keys.
        int[] size = ImageUtils.getImageSize(path);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("width",size[0]);
        jsonObject.put("height", size[1]);
        imageMessage.setAttExt(jsonObject.toString());
        imageMessage.setAttPath(path);
        imageMessage.setAttMimeType(options.outMimeType);
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        return (Entity) imageMessage;
    }

    /**
     * 系统通知消息
     *
     * @param message
     * @return
     */
    public static TextSenderMessage<EntityBaseMessage> createSystemNotice(@NonNull CIM_Conversation conversation, String message) {
        // 系统通知
        long time = System.currentTimeMillis();
        // A raw TextSenderMessage over a new EntityBaseMessage, so no reflection is involved and
        // no instantiation exception can arise.
        TextSenderMessage notice = new TextSenderMessage(new EntityBaseMessage());
        notice.setChatName2(conversation.getChatName());
        notice.setMsgId("tm_" + time);// 临时消息id
        notice.setLConvId(conversation.getlConvId());// 对应的会话id
        notice.setCreateTime(time);
        notice.setReceived(false);
        notice.setNeedStore(true);
        notice.setHasRead(true);
        notice.setHasDelivered(false);
        notice.setHasReceiverRead(false);
        // Status 5 and an empty sender push id differ from messages built by createBaseMessage,
        // which use status 1 and the sender's uid.
        notice.setMsgStatus(5);
        notice.setSenderPushId("");
        // The receiver is the conversation's other side. The conversation id is read via
        // getlConvId() instead of being rebuilt as in createBaseMessage.
        notice.setReceiverPushId(conversation.getOtherSidePushId());

        notice.setOrigMsg2(null);
        notice.setTxtDisguiseCont2("[系统通知]");
        notice.setTxtCont2(message);
        return notice;
    }

    /**
     * 创建文本消息
     *
     * @param sender         发送者资料
     * @param receiver       接受者资料
     * @param text           文本消息
     * @param time           消息创建时间
     * @param conversation 此基类创建的消息，应发送到哪个聊天对听
     * @param <Entity>
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public static <Entity extends EntityBaseMessage> Entity createPlainTextMessage(@NonNull UserInfo sender, @NonNull UserInfo receiver, @NonNull String text, @NonNull long time, @NonNull CIM_Conversation conversation) throws InstantiationException, IllegalAccessException, JSONException {
        EntityBaseMessage textMessage = createBaseMessage(sender, receiver, time, conversation);
        // 文本消息
        textMessage.setMsgType(1);
        // Same content shape as createRichTextMessage; only the message type, 1, differs.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", 1);
        jsonObject.put("text", text);
        jsonObject.put("span", 0);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        textMessage.setTxtCont(jsonArray.toString());
        return (Entity) textMessage;
    }

}
