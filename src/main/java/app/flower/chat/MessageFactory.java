/*
 * Builds FlowerEntityMessage objects for the flowers chat along two paths. createOutgoing fills
 * everything about a message the signed-in user sends to a peer, and the text, gift, voice and
 * image builders then add the type and body. createLocal makes the tip, notice and info-card
 * messages with status 5, marked received and needStore false, filling the sender and receiver
 * from the conversation. Every builder takes its id and both timestamps from one millisecond
 * value.
 */
package app.flower.chat;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.audio.model.AudioFile;
import chat.bean.UserInfo;
import chat.conversation.ConversationIds;
import syvelio.chat.bean.conversation.CIM_Conversation;

/**
 * Builds the flowers chat's local messages, with the message types its chat page renders and
 * sends (see MessageCodes.toMessageCode and FlowerChatActivity): 2 text, 3 voice, 4 image,
 * 1 system tip, 10 system notice, 99 the peer's info card. Outgoing messages start as "sending"
 * (status 1) with a temporary id "tm_&lt;time&gt;"; files are kept as local paths until uploaded.
 */
public final class MessageFactory {

    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_IMAGE = 4;
    public static final int TYPE_SYSTEM_NOTICE = 10;
    public static final int TYPE_USER_INFO = 99;

    private static final String CHAT_NAME = "FlowerChat";
    private static final String PLATFORM = "hc";

    private MessageFactory() {
    }

    /**
     * newInstance can throw the two reflection exceptions, so every outgoing builder passes them
     * on to its caller. A chat whose message class is not a FlowerEntityMessage makes the cast
     * below throw ClassCastException.
     */
    private static FlowerEntityMessage createOutgoing(@NonNull UserInfo from, @NonNull UserInfo to, long time,
                                                      @NonNull CIM_Conversation conversation)
            throws IllegalAccessException, InstantiationException {
        // The message class is the chat's own (FlowerEntityMessage for this chat).
        Object created = conversation.getChat() != null && conversation.getChat().getMessageClass() != null
                ? conversation.getChat().getMessageClass().newInstance()
                : FlowerEntityMessage.class.newInstance();
        FlowerEntityMessage msg = (FlowerEntityMessage) created;
        msg.setChatName(CHAT_NAME);
        msg.setPlatform(PLATFORM);
        msg.setMsgId("tm_" + time);
        // The local conversation id is rebuilt from the chat name, the platform and the receiver's
        // uid, while the remote id is copied from the conversation.
        msg.setlConvId(ConversationIds.build(CHAT_NAME, PLATFORM, to.getUid()));
        msg.setrConvId(conversation.getrConvId());
        msg.setCreateTime(time);
        msg.setModifyTime(time);
        msg.setMsgStatus(1);
        msg.setSenderPushId(from.getUid());
        msg.setSenderNickname(from.getNickname());
        msg.setSenderAvatar(from.getAvatar());
        msg.setSex(from.getSex());
        msg.setReceiverPushId(to.getUid());
        msg.setReceiverNickname(to.getNickname());
        msg.setReceiverAvatar(to.getAvatar());
        // The sender's own message is not received but counts as read, and needStore and
        // needUpdateConvr are both set true.
        msg.setReceived(false);
        msg.setHasRead(true);
        msg.setNeedStore(true);
        msg.setNeedUpdateConvr(true);
        return msg;
    }

    /**
     * Wraps the text as a one-element JSON array of segments, so "hi" becomes
     * [{"type":1,"text":"hi","span":0}].
     */
    private static String textContent(String text) throws JSONException {
        JSONObject segment = new JSONObject();
        segment.put("type", 1);
        segment.put("text", text);
        segment.put("span", 0);
        return new JSONArray().put(segment).toString();
    }

    public static FlowerEntityMessage createTextMessage(@NonNull UserInfo from, @NonNull UserInfo to, @NonNull String content,
                                                        long time, @NonNull CIM_Conversation conversation)
            throws IllegalAccessException, InstantiationException, JSONException {
        FlowerEntityMessage msg = createOutgoing(from, to, time, conversation);
        msg.setMsgType(TYPE_TEXT);
        // txtCont carries the segment JSON, while txtDisguiseCont keeps the plain text as typed.
        msg.setTxtCont(textContent(content));
        msg.setTxtDisguiseCont(content);
        return msg;
    }

    /** A gift message: content is the gift's JSON ({"gift":{...}}), kept as the message's ext (type 6, as ChatMessageSender sends gifts). */
    public static FlowerEntityMessage createGiftMessage(@NonNull UserInfo from, @NonNull UserInfo to, @NonNull String content,
                                                        long time, @NonNull CIM_Conversation conversation)
            throws IllegalAccessException, InstantiationException {
        FlowerEntityMessage msg = createOutgoing(from, to, time, conversation);
        // The type is the literal 6, which has no TYPE_ constant in this class. The gift JSON is
        // stored unparsed as ext.
        msg.setMsgType(6);
        msg.setExt(content);
        // A fixed bracketed label fills txtDisguiseCont in place of the content, as it does for
        // voice and image.
        msg.setTxtDisguiseCont("[礼物]");
        return msg;
    }

    public static FlowerEntityMessage createVoiceMessage(@NonNull UserInfo from, @NonNull UserInfo to, @NonNull AudioFile audio,
                                                         long time, @NonNull CIM_Conversation conversation)
            throws IllegalAccessException, InstantiationException, JSONException {
        FlowerEntityMessage msg = createOutgoing(from, to, time, conversation);
        msg.setMsgType(TYPE_VOICE);
        msg.setAttPath(audio.getPath());
        msg.setAttStatus(0);
        JSONObject ext = new JSONObject();
        ext.put("hasPlay", true);
        // The duration is stored as a string made by String.valueOf, not as a JSON number, and
        // hasPlay starts true for the sender's own clip.
        ext.put("duration", String.valueOf(audio.getDuringSecond()));
        msg.setAttExt(ext.toString());
        msg.setTxtDisguiseCont("[语音]");
        return msg;
    }

    public static FlowerEntityMessage createImageMessage(@NonNull UserInfo from, @NonNull UserInfo to, @NonNull String path,
                                                         long time, @NonNull CIM_Conversation conversation)
            throws IllegalAccessException, InstantiationException, JSONException {
        FlowerEntityMessage msg = createOutgoing(from, to, time, conversation);
        msg.setMsgType(TYPE_IMAGE);
        msg.setAttPath(path);
        msg.setAttStatus(0);
        // With inJustDecodeBounds set, decodeFile reads only the image size, allocates no bitmap
        // and returns null; that return value is ignored.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        JSONObject ext = new JSONObject();
        // A file that cannot be decoded leaves outWidth and outHeight at -1, and max stores 0
        // instead. A 1080x1920 photo stores width 1080 and height 1920.
        ext.put("width", Math.max(bounds.outWidth, 0));
        ext.put("height", Math.max(bounds.outHeight, 0));
        msg.setAttExt(ext.toString());
        msg.setTxtDisguiseCont("[图片]");
        return msg;
    }

    /**
     * Unlike createOutgoing, this always makes a plain FlowerEntityMessage, copies both
     * conversation ids from the conversation and reads the clock itself, so it throws no checked
     * exception.
     */
    private static FlowerEntityMessage createLocal(@NonNull CIM_Conversation conversation, int type, String content,
                                                   String disguise) {
        long time = System.currentTimeMillis();
        FlowerEntityMessage msg = new FlowerEntityMessage();
        msg.setChatName(CHAT_NAME);
        msg.setPlatform(PLATFORM);
        msg.setMsgId("tm_" + time);
        msg.setlConvId(conversation.getlConvId());
        msg.setrConvId(conversation.getrConvId());
        msg.setCreateTime(time);
        msg.setModifyTime(time);
        msg.setMsgType(type);
        // Status 5, received true and needStore false set these apart from outgoing messages.
        msg.setMsgStatus(5);
        msg.setReceived(true);
        msg.setHasRead(true);
        msg.setNeedStore(false);
        // The empty sender id stands for no user; createUserInfoMessage overwrites it with the
        // peer's uid when a user is given.
        msg.setSenderPushId("");
        msg.setReceiverPushId(conversation.getOtherSidePushId());
        msg.setTxtCont(content);
        msg.setTxtDisguiseCont(disguise);
        return msg;
    }

    /** A tip shown in the chat (content: the text segments as a JSON array). */
    public static FlowerEntityMessage createSystemMessage(@NonNull CIM_Conversation conversation, String content) {
        return createLocal(conversation, TYPE_SYSTEM, content, "[系统消息]");
    }

    /** A notice about users (content: their ids as a JSON array). */
    public static FlowerEntityMessage createSystemNoticeMessage(@NonNull CIM_Conversation conversation, String content) {
        return createLocal(conversation, TYPE_SYSTEM_NOTICE, content, "[系统通知]");
    }

    /** The peer's info card, shown at the top of the chat. */
    public static FlowerEntityMessage createUserInfoMessage(@NonNull CIM_Conversation conversation, live.userinfo.bean.UserInfo user) {
        // The content is empty because the card's data goes into the sender fields set below. With
        // a null user the message keeps the empty sender id.
        FlowerEntityMessage msg = createLocal(conversation, TYPE_USER_INFO, "", "[资料卡]");
        if (user != null) {
            msg.setSenderPushId(user.getUid());
            msg.setSenderNickname(user.getNickname());
            msg.setSenderAvatar(user.getAvatar());
            // The sex becomes a string, the form ChatBadges.isFemale compares, so a value of 2 is
            // stored as "2".
            msg.setSex(String.valueOf(user.getSex()));
            msg.setConstellation(user.getConstellation());
            msg.setNovice(user.getNovice());
            msg.setIsVip(user.getVipHas());
            // A null album is skipped, leaving the message's own list as it was.
            if (user.getPhotoAlbum() != null) {
                msg.setPhotoAlbumBeanList(user.getPhotoAlbum());
            }
        }
        return msg;
    }
}
