/*
 * Turns private-message JSON into message objects. parse first builds users from "userInfo", keyed
 * by uid. It then walks "msgList", grouped by the other party's uid: each message is created by
 * the subclass, filled by the shared fill routine, tagged with the channel and passed to
 * onMessageParsed with its user and raw JSON. parseMessage uses the same fill for one pushed
 * message, with the logged-in user as self. time turns millisecond or date-text timestamps into
 * milliseconds.
 */
package com.cyvaza.courtship.lib.framework.parser;

import com.cyvaza.courtship.lib.framework.bean.CSChatUser;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 描述：私聊消息的解析。
 * <p>
 * 一条消息：{msgId, sessionId, createTime, modifyTime ("yyyy-MM-dd HH:mm:ss" 或毫秒), msgType/messageType, fromUid, toUid,
 * content（文字的 JSON 数组或对象，或纯文字）, status（0 未读）, nickname, avatar, sex, ext}。
 * 同步结果：{"userInfo":[用户...], "msgList":{对方uid:[消息...]}}。
 * 子类给出消息/用户对象的创建、自己是谁，以及解析完每条消息、每个用户后的处理。
 */
public abstract class MessageParser<M extends CSEntityMessage, U extends CSChatUser> {

    /** 消息状态：发送成功 / 已收到 */
    public static final int STATUS_SENT = 4;
    public static final int STATUS_RECEIVED = 5;

    public abstract U getSelfUser();

    public abstract U createUser();

    public abstract M createMessage();

    public abstract void onMessageParsed(M message, U chatUser, JSONObject jsonObj);

    public abstract void onUserParsed(U chatUser, JSONObject jsonObject);

    /** 消息所属的会话频道 */
    public abstract String getChannelKey();

    /**
     * 解析同步结果，按对方分组的消息依次解析
     */
    public ArrayList<M> parse(JSONObject data) throws JSONException, IllegalAccessException, InstantiationException {
        // Keyed by uid, so a duplicate uid in userInfo keeps the later user.
        Map<String, U> users = new HashMap<>();
        JSONArray userArray = data.optJSONArray("userInfo");
        if (userArray != null) {
            for (int i = 0; i < userArray.length(); i++) {
                JSONObject userJson = userArray.getJSONObject(i);
                U user = createUser();
                user.setUid(userJson.optString("uid"));
                // Falls back to "nickName", then to "" when neither key exists; avatar below uses
                // the same pattern with "avatarUrl".
                user.setNickname(userJson.optString("nickname", userJson.optString("nickName")));
                user.setAvatar(userJson.optString("avatar", userJson.optString("avatarUrl")));
                user.setPlatform(userJson.optString("platform", "hn"));
                onUserParsed(user, userJson);
                users.put(user.getUid(), user);
            }
        }
        ArrayList<M> result = new ArrayList<>();
        JSONObject msgList = data.optJSONObject("msgList");
        if (msgList == null) {
            return result;
        }
        // With no self user, self is null and fill marks every message as received.
        String self = getSelfUser() == null ? null : getSelfUser().getUid();
        Iterator<String> keys = msgList.keys();
        while (keys.hasNext()) {
            String otherUid = keys.next();
            // A uid in msgList with no userInfo entry gets a bare user with only uid set, and
            // onUserParsed is not called for it.
            U other = users.get(otherUid);
            if (other == null) {
                other = createUser();
                other.setUid(otherUid);
            }
            // getJSONArray and getJSONObject throw on a wrong type, which aborts the whole parse
            // rather than skipping one group.
            JSONArray messages = msgList.getJSONArray(otherUid);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject msgJson = messages.getJSONObject(i);
                M message = createMessage();
                fill(message, msgJson, self);
                // Set after fill, so onMessageParsed already sees the channel key on the message.
                message.setChatName(getChannelKey());
                onMessageParsed(message, other, msgJson);
                result.add(message);
            }
        }
        return result;
    }

    /** 解析单条消息（IM 推送的新消息），自己是当前登录用户 */
    public static CSEntityMessage parseMessage(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        CSEntityMessage message = new CSEntityMessage();
        // a message of the CS chat: stored through that chat
        message.setChatName(com.cyvaza.courtship.im.presenter.ChatInitializer.CHAT_NAME);
        UserInfoBean me = UserInfoDao.getInstance().getUserInfo();
        fill(message, json, me == null ? null : me.getUid());
        return message;
    }

    static void fill(CSEntityMessage message, JSONObject json, String selfUid) throws JSONException {
        message.setMsgId(json.optString("msgId"));
        message.setrConvId(json.optString("sessionId"));
        // Uses "createTime" when it is usable, otherwise "sendTime" (0 when missing). If both are
        // missing, time returns the current time.
        message.setCreateTime(time(json.opt("createTime"), json.optLong("sendTime")));
        // Defaults to the create time, so a message without modifyTime gets equal times.
        message.setModifyTime(time(json.opt("modifyTime"), message.getCreateTime()));
        // A pushed message (IM event 2000 / 3000) carries the event type in "msgType" and its own in "messageType".
        message.setMsgType(json.has("messageType") ? json.optInt("messageType") : json.optInt("msgType"));
        String from = json.optString("fromUid");
        String to = json.optString("toUid");
        message.setSenderPushId(from);
        message.setReceiverPushId(to);
        // Example: with self "10" and fromUid "20" the message is received with status 5; with
        // fromUid "10" it is sent with status 4.
        boolean received = selfUid == null || !selfUid.equals(from);
        message.setReceived(received);
        message.setMsgStatus(received ? STATUS_RECEIVED : STATUS_SENT);
        // A missing status reads as 0, so it counts as unread; any non-zero value counts as read.
        message.setHasRead(json.optInt("status") != 0);
        message.setSenderNickname(json.optString("nickname"));
        message.setSenderAvatar(json.optString("avatar"));
        if (json.has("sex")) message.setSex(json.optString("sex"));
        message.setExt(json.optString("ext"));
        message.setPlatform("hn");
        message.setNeedStore(true);
        message.setNeedUpdateConvr(true);
        Object content = json.opt("content");
        // Content is always stored as a JSON array text: an array is kept, an object is wrapped in
        // a one-element array, and missing or null content leaves the text unset.
        if (content instanceof JSONArray) {
            message.setTxtCont(content.toString());
        } else if (content instanceof JSONObject) {
            message.setTxtCont(new JSONArray().put(content).toString());
        } else if (content != null && content != JSONObject.NULL) {
            // 纯文字：包成一段文字
            message.setTxtCont(new JSONArray().put(new JSONObject().put("span", 0).put("text", content.toString()).put("type", 1)).toString());
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" 或毫秒数；都没有时用 fallback */
    static long time(Object value, long fallback) {
        // Numbers are taken as milliseconds as they are.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            String s = (String) value;
            try {
                // A numeric string is tried as milliseconds first; for example "12345" gives
                // 12345.
                return Long.parseLong(s);
            } catch (NumberFormatException ignored) {
            }
            try {
                // Date text is read in the device's default time zone; text that fits neither form
                // falls through to the fallback.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s).getTime();
            } catch (ParseException ignored) {
            }
        }
        // Only a positive fallback is used; 0, for example from a missing sendTime, yields the
        // current time.
        return fallback > 0 ? fallback : System.currentTimeMillis();
    }
}
