/*
 * Builds FlowerEntityMessage objects for the "FlowerChat" chat on platform "hc" from server JSON,
 * and stores pushed messages. buildMessage reads the message object directly and takes the peer's
 * nickname and avatar from a conversation. buildPushMessage reads the peer from "userInfo" and the
 * message from the nested "message" object. Both decide direction by comparing "fromUid" with the
 * cached logged-in user's uid, then fill sender, receiver and local conversation id, and hand
 * type-specific fields to fillContent. storeIncomingMessage builds a push message, drops it if the
 * chat already holds an item whose subtitle equals its session id, and otherwise delivers it to
 * the chat.
 */
package app.flower.chat.message;

import chat.bean.header.MessageHeader;
import chat.kit.ChatKit;
import chat.conversation.ConversationIds;

import com.cyvaza.live.flowers.message.bean.FlowerChatUser;
import com.cyvaza.live.flowers.message.bean.FlowerConversation;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import app.flower.chat.MessageCodes;
import app.util.DateUtils2;
import app.util.JsonUtils;
import app.util.StringUtils;

import live.userinfo.cache.UserInfoCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 花街自己用来构建消息的工具类；
 */


public class FlowerMessageFactory
{
    /**
     * <p>创建消息；此函数用于新建消息。
     *
     * <p>在方法里填充共有字段。
     */
    public static FlowerEntityMessage buildMessage(FlowerConversation lastConvr, JSONObject messageObject)
            throws JSONException
    {
        // lastConvr is only dereferenced when fromUid is non-empty and a user is cached, so a null
        // conversation throws only in those branches.
        FlowerEntityMessage entity = new FlowerEntityMessage();

        entity.setChatName("FlowerChat");

        entity.setPlatform("hc");

        // 填充消息的固定字段，因为不管什么消息都会有
        entity.setMsgId(JsonUtils.getString("msgId", messageObject));
        // rConvId keeps the server "sessionId", while lConvId, set further down, is the local key
        // built from the peer's uid.
        entity.setrConvId(JsonUtils.getString("sessionId", messageObject));

        String createTimeStr = JsonUtils.getString("createTime", messageObject);
        String modifyTimeStr = JsonUtils.getString("modifyTime", messageObject);

        // Both time strings must match "yyyy-MM-dd HH:mm:ss"; what happens on a mismatch is left
        // to DateUtils2.parseToMillis.
        entity.setCreateTime(DateUtils2.parseToMillis(createTimeStr, "yyyy-MM-dd HH:mm:ss"));
        entity.setModifyTime(DateUtils2.parseToMillis(modifyTimeStr, "yyyy-MM-dd HH:mm:ss"));

        // msgType must be set before fillContent runs, because fillContent compares it with the
        // FlowerMessageParser TYPE_ constants to choose attachment fields and placeholder labels.
        entity.setMsgType(MessageCodes.fromSentType(JsonUtils.getInt("messageType", messageObject)));

        String fromUid = JsonUtils.getString("fromUid", messageObject);
        String toUid = JsonUtils.getString("toUid", messageObject);

        // Copies "novice" and "vip" from the message object itself, and only when those keys are
        // present.
        FlowerUserJsonHelper.fillMessageExtra(entity, messageObject);

        // 填充接受消息的人信息
        if (!StringUtils.isEmptyOrNull(fromUid))
        {
            // 判断主动消息人是否是自己
            if (UserInfoCache.getInstance().getUserInfo() != null)
            {
                // Direction rule: with cached uid "A", fromUid "A" and toUid "B", the message is
                // outgoing (status 4), self is the sender and lConvId is built from "B". With
                // fromUid "B" it is incoming (status 5) and lConvId is built from "B" as well. If
                // no user is cached, neither branch runs, so direction, status, participants and
                // lConvId are not set here.
                if (fromUid.equals(UserInfoCache.getInstance().getUserInfo().getUid()))
                {
                    entity.setReceived(false);
                    // 消息自己发送中
                    entity.setMsgStatus(4);

                    entity.setSenderPushId(fromUid);
                    entity.setSenderNickname(UserInfoCache.getInstance().getUserInfo().getNickname());
                    entity.setSenderAvatar(UserInfoCache.getInstance().getUserInfo().getAvatar());

                    entity.setReceiverPushId(toUid);
                    entity.setReceiverNickname(lastConvr.getNickName());
                    entity.setReceiverAvatar(lastConvr.getAvatar());

                    entity.setlConvId(ConversationIds.build("FlowerChat", "hc", toUid));

                }
                else
                {
                    entity.setReceived(true);
                    // 消息接收
                    entity.setMsgStatus(5);

                    entity.setSenderPushId(fromUid);
                    entity.setSenderNickname(lastConvr.getNickName());
                    entity.setSenderAvatar(lastConvr.getAvatar());

                    entity.setReceiverPushId(toUid);
                    entity.setReceiverNickname(UserInfoCache.getInstance().getUserInfo().getNickname());
                    entity.setReceiverAvatar(UserInfoCache.getInstance().getUserInfo().getAvatar());

                    entity.setlConvId(ConversationIds.build("FlowerChat", "hc", fromUid));

                }
            }
        }
        else
        {
            // An empty fromUid marks the message as not received, but sets no status, participants
            // or local conversation id.
            entity.setReceived(false);
        }

        // Messages built here are always marked read; buildPushMessage marks its messages unread
        // instead.
        entity.setHasRead(true);

        entity.setNeedUpdateConvr(true);

        entity.setNeedStore(true);

        // 以下填写消息独有的字段
        fillContent(messageObject, entity);

        return entity;
    }

    /**
     * <p>创建推送消息；此函数用于新建消息。
     *
     * <p>在方法里填充共有字段。
     */
    public static FlowerEntityMessage buildPushMessage(JSONObject messageObject) throws JSONException
    {
        // The peer profile comes from the outer push object's "userInfo" through
        // FlowerUserJsonHelper.fillUser. It supplies user type, vip and novice flag, plus the
        // peer's nickname and avatar below.
        FlowerChatUser flowerChatUser = parseUser(messageObject);

        // All message fields, and the fillContent call, read from this nested "message" object
        // rather than the outer push object.
        JSONObject realMsgObj = JsonUtils.getJsonObject(messageObject, "message");

        FlowerEntityMessage entity = new FlowerEntityMessage();

        entity.setChatName("FlowerChat");

        entity.setPlatform("hc");

        // Unlike buildMessage, vip and novice come from the user profile here, not from keys on
        // the message object.
        entity.setUserType(flowerChatUser.getUserType());

        entity.setIsVip(flowerChatUser.getIsVip());

        entity.setCheckNewUser(flowerChatUser.getCheckNewUser());

        // 填充消息的固定字段，因为不管什么消息都会有
        entity.setMsgId(JsonUtils.getString("msgId", realMsgObj));
        entity.setrConvId(JsonUtils.getString("sessionId", realMsgObj));

        String createTimeStr = JsonUtils.getString("createTime", realMsgObj);
        String modifyTimeStr = JsonUtils.getString("modifyTime", realMsgObj);

        entity.setCreateTime(DateUtils2.parseToMillis(createTimeStr, "yyyy-MM-dd HH:mm:ss"));
        entity.setModifyTime(DateUtils2.parseToMillis(modifyTimeStr, "yyyy-MM-dd HH:mm:ss"));

        entity.setMsgType(MessageCodes.fromSentType(JsonUtils.getInt("messageType", realMsgObj)));

        String fromUid = JsonUtils.getString("fromUid", realMsgObj);
        String toUid = JsonUtils.getString("toUid", realMsgObj);

        // Pushed messages start unread.
        entity.setHasRead(false);

        // 填充接受消息的人信息
        if (!StringUtils.isEmptyOrNull(fromUid))
        {
            // 判断主动消息人是否是自己
            if (UserInfoCache.getInstance().getUserInfo() != null)
            {
                // 这个属于发出去的消息
                if (fromUid.equals(UserInfoCache.getInstance().getUserInfo().getUid()))
                {
                    // Same direction rule as buildMessage, but the peer's nickname and avatar come
                    // from the parsed push user instead of a conversation.
                    entity.setReceived(false);
                    // 消息自己发送中
                    entity.setMsgStatus(4);

                    entity.setSenderPushId(fromUid);
                    entity.setSenderNickname(UserInfoCache.getInstance().getUserInfo().getNickname());
                    entity.setSenderAvatar(UserInfoCache.getInstance().getUserInfo().getAvatar());

                    entity.setReceiverPushId(toUid);
                    entity.setReceiverNickname(flowerChatUser.getNickname());
                    entity.setReceiverAvatar(flowerChatUser.getAvatar());

                    entity.setlConvId(ConversationIds.build("FlowerChat", "hc", toUid));
                }
                else
                {
                    entity.setReceived(true);
                    // 消息接收
                    entity.setMsgStatus(5);

                    entity.setSenderPushId(fromUid);
                    entity.setSenderNickname(flowerChatUser.getNickname());
                    entity.setSenderAvatar(flowerChatUser.getAvatar());

                    entity.setReceiverPushId(toUid);
                    entity.setReceiverNickname(UserInfoCache.getInstance().getUserInfo().getNickname());
                    entity.setReceiverAvatar(UserInfoCache.getInstance().getUserInfo().getAvatar());

                    entity.setlConvId(ConversationIds.build("FlowerChat", "hc", fromUid));
                }
            }
        }
        else
        {
            entity.setReceived(false);
        }

        entity.setNeedUpdateConvr(true);

        entity.setNeedStore(true);

        // 以下填写消息独有的字段
        fillContent(realMsgObj, entity);

        return entity;
    }

    /**
     * 填充实体中的content
     */
    private static void fillContent(JSONObject messageObject, FlowerEntityMessage entity)
            throws JSONException
    {
        // 如果存在content字段（文本部分），就转换成jsonArray字符串保存；
        if (messageObject.has("content"))
        {
            // content is always stored as a JSON array string. An array is kept as is, and a
            // single object is wrapped. For example, {"content":{"t":"hi"}} becomes txtCont
            // [{"t":"hi"}].
            if (JsonUtils.isJsonArrayField(messageObject, "content"))
            {
                entity.setTxtCont(JsonUtils.getJsonArray(messageObject, "content").toString());
            }
            else
            {
                JSONArray array = new JSONArray();

                array.put(JsonUtils.getJsonObject(messageObject, "content"));

                entity.setTxtCont(array.toString());

            }
        }

        // 存入消息来源；
        if (messageObject.has("sourceExt"))
        {
            // Only "logo" and "description" are copied from sourceExt; any other keys are dropped.
            JSONObject sourceJson = JsonUtils.getJsonObject(messageObject, "sourceExt");

            String logo = JsonUtils.getString("logo", sourceJson);

            String description = JsonUtils.getString("description", sourceJson);

            JSONObject ext = new JSONObject();

            ext.put("logo", logo);

            ext.put("description", description);

            entity.setSourceExt(ext.toString());

        }

        // 存入附加属性；
        if (messageObject.has("enclosure"))
        {
            // Any message with an enclosure gets its "url" as attUrl and attStatus 1; the extra
            // keys then depend on msgType.
            JSONObject enclosureObj = JsonUtils.getJsonObject(messageObject, "enclosure");

            entity.setAttUrl(JsonUtils.getString("url", enclosureObj));

            entity.setAttStatus(1);

            JSONObject ext = new JSONObject();

            // Voice keeps hasPlay and a string duration. Image keeps integer width and height. A
            // voice call keeps an integer duration, text and status. Each sets a bracketed
            // placeholder label.
            if (entity.getMsgType() == FlowerMessageParser.TYPE_VOICE)
            {
                boolean hasPlay = JsonUtils.getBoolean("hasPlay", enclosureObj);

                String duration = JsonUtils.getString("duration", enclosureObj);

                ext.put("hasPlay", hasPlay);

                ext.put("duration", duration);

                entity.setTxtDisguiseCont("[语音]");

            }
            else if (entity.getMsgType() == FlowerMessageParser.TYPE_IMAGE)
            {
                int width = JsonUtils.getInt("width", enclosureObj);

                int height = JsonUtils.getInt("height", enclosureObj);

                ext.put("width", width);

                ext.put("height", height);

                entity.setTxtDisguiseCont("[图片]");

            }
            else if (entity.getMsgType() == FlowerMessageParser.TYPE_VOICE_CALL)
            {
                int duration = JsonUtils.getInt("duration", enclosureObj);

                String text = JsonUtils.getString("text", enclosureObj);

                int status = JsonUtils.getInt("status", enclosureObj);

                ext.put("duration", duration);

                ext.put("text", text);

                ext.put("status", status);

                entity.setTxtDisguiseCont("[语音通话]");

            }

            // For any other msgType, no branch adds keys, so attExt is stored as "{}".
            entity.setAttExt(ext.toString());
        }

        // 存入ext；
        if (messageObject.has("extensionInfo"))
        {
            JSONObject extensionObj = JsonUtils.getJsonObject(messageObject, "extensionInfo");

            entity.setExt(extensionObj.toString());
        }

        // Gift messages get their placeholder label whether or not they carry an enclosure; no
        // enclosure branch handles TYPE_GIFT, so nothing else overwrites it.
        if (entity.getMsgType() == FlowerMessageParser.TYPE_GIFT)
        {
            entity.setTxtDisguiseCont("[礼物]");
        }

        // 存入气泡框
        if (messageObject.has("airBubble"))
        {
            // optString returns the value's text form. The bubble is kept as that raw string only
            // when the text parses as a JSON object.
            if (JsonUtils.isJsonObject(messageObject.optString("airBubble")))
            {
                entity.setBubbleRes(messageObject.optString("airBubble"));
            }
        }
    }

    /**
     * 解析用户
     */
    public static FlowerChatUser parseUser(JSONObject messageObj)
    {
        // A new user is filled only with the common fields from FlowerUserJsonHelper.fillUser,
        // including the forced "hc" platform.
        JSONObject userObj = JsonUtils.getJsonObject(messageObj, "userInfo");

        FlowerChatUser flowerChatUser = new FlowerChatUser();

        FlowerUserJsonHelper.fillUser(userObj, flowerChatUser);

        return flowerChatUser;
    }

    /**
     * 存储对方发来的消息
     */
    public static boolean storeIncomingMessage(JSONObject messageObject)
    {
        try
        {
            try
            {
                String chatName = "FlowerChat";

                // A JSONException is printed and any other Throwable is swallowed. Both yield
                // false, so callers only learn success or failure.
                FlowerEntityMessage entity = buildPushMessage(messageObject);

                if (null != entity)
                {
                    // 寻近消息去重...
                    ArrayList list = ChatKit.getInstance().getChat(chatName).getItems();

                    boolean repeatFlag = false;

                    for (int i = 0; i<list.size(); i++)
                    {
                        MessageHeader model = (MessageHeader) list.get(i);

                        if (entity.getrConvId().equals(model.getSubtitle()))
                        {
                            repeatFlag = true;
                            break;
                        }
                    }

                    if (repeatFlag)
                    {
                        return false;
                    }

                    // Only reached when no match was found; the entity is handed to the chat and
                    // true is returned.
                    ChatKit.getInstance().getChat(chatName).onNewMessage(entity);

                    return true;

                }
                else
                {
                    return false;
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return false;

        }
        catch (Throwable e)
        {
            return false;
        }

    }
}
