/*
 * Abstract, generic parser that turns a conversation-list JSON response into message entities
 * without storing anything. Subclasses supply entity and user instances, the chat name, the self
 * user, and hooks for project-specific fields. parseUserMessages reads the "userInfo" array into
 * users, each filled by FlowerUserJsonHelper.fillUser and then fillUserExtra. parseMessages then
 * reads, for each user, the message array under "msgList" keyed by that user's uid. Each element
 * runs through fillMessage, then fillParticipants, then fillMessageExtra, in that order.
 */
package app.flower.chat.message;

import com.cyvaza.live.flowers.message.bean.FlowerChatUser;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import app.flower.chat.MessageCodes;
import app.util.DateUtils2;
import app.util.JsonUtils;
import app.util.StringUtils;

import chat.conversation.ConversationIds;

import live.userinfo.bean.UserInfo;
import live.userinfo.cache.UserInfoCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于解析花街返回的乱七八糟的数据，仅仅用于解析，不会进行存会话操作；
 */


public abstract class FlowerMessageParser<Entity extends FlowerEntityMessage, User extends FlowerChatUser>
{
    // 消息类型：
    //
    // 1:TEXT，2；EMOTION，3:VOICE，4:JPG/PNG/GIF，5:Gift

    public static final int TYPE_TEXT      = 1;

    public static final int TYPE_EMOJI     = 2;

    /**
     * fillMessage picks attachment keys for TYPE_VOICE, TYPE_IMAGE and TYPE_VOICE_CALL, and sets
     * only a placeholder label for TYPE_GIFT. The values are compared with the output of
     * MessageCodes.fromSentType.
     */
    public static final int TYPE_VOICE     = 3;

    public static final int TYPE_IMAGE     = 4;

    public static final int TYPE_GIFT      = 5;

    public static final int TYPE_SYSTEM    = 10;

    public static final int TYPE_VOICE_CALL= 11;

    public static final int TYPE_UNKNOWN   = 99;

    /*******************************************************************/
                            // 子类需要实现的方法
    /*******************************************************************/

    public abstract Entity newEntity();

    public abstract User newUser();

    public abstract String getChatName();

    /**
     * fillParticipants calls this several times per message and dereferences the result each time,
     * so it must not return null there.
     */
    public abstract User getSelfUser();

    /**
     * Runs last for each message, after participants are filled, so any field it sets overrides
     * values from the shared parsing.
     */
    public abstract void fillMessageExtra(Entity entity, User user, JSONObject messageObj);

    /**
     * Called after the common fields from FlowerUserJsonHelper.fillUser, so subclass values take
     * precedence.
     */
    public abstract void fillUserExtra(User user, JSONObject userObj);

    /**
     * 填充后面需要用到的数据；
     */
    private void fillParticipants(User user, Entity entity)
    {
        // Depends on isReceived set earlier by fillMessage. Incoming messages make the peer the
        // sender; anything else, including an empty fromUid, makes the self user the sender. The
        // push ids set in fillMessage are overwritten with the two users' uids.
        if (entity.isReceived())
        {
            entity.setSenderPushId(user.getUid());
            entity.setSenderAvatar(user.getAvatar());
            entity.setSenderNickname(user.getNickname());

            entity.setReceiverPushId(getSelfUser().getUid());
            entity.setReceiverNickname(getSelfUser().getNickname());
            entity.setReceiverAvatar(getSelfUser().getAvatar());

        }
        else
        {
            entity.setSenderPushId(getSelfUser().getUid());
            entity.setSenderAvatar(getSelfUser().getAvatar());
            entity.setSenderNickname(getSelfUser().getNickname());

            entity.setReceiverPushId(user.getUid());
            entity.setReceiverNickname(user.getNickname());
            entity.setReceiverAvatar(user.getAvatar());

        }

        // The local conversation id is always built from the peer's platform and uid, whatever the
        // direction.
        entity.setlConvId(ConversationIds.build(getChatName(), user.getPlatform(), user.getUid()));
        entity.setChatName(getChatName());
    }

    /**
     * 转换时间格式
     */
    private long parseTime(String time)
    {
        // Every server timestamp is expected in "yyyy-MM-dd HH:mm:ss" form.
        return DateUtils2.parseToMillis(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 填充消息实体
     */
    public void fillMessage(User user, Entity entity, JSONObject messageObject) throws JSONException
    {
        // The peer's user type is copied onto every message, whether sent or received.
        entity.setUserType(user.getUserType());

        // 填充消息的固定字段，因为不管什么消息都会有
        entity.setMsgId(JsonUtils.getString("msgId", messageObject));
        entity.setrConvId(JsonUtils.getString("sessionId", messageObject));

        String createTimeStr = JsonUtils.getString("createTime", messageObject);
        String modifyTimeStr = JsonUtils.getString("modifyTime", messageObject);

        entity.setCreateTime(parseTime(createTimeStr));
        entity.setModifyTime(parseTime(modifyTimeStr));

        entity.setMsgType(MessageCodes.fromSentType(JsonUtils.getInt("messageType", messageObject)));

        String fromUid = JsonUtils.getString("fromUid", messageObject);
        String toUid = JsonUtils.getString("toUid", messageObject);

        // 填充接受消息的人信息
        if (!StringUtils.isEmptyOrNull(fromUid))
        {
            // 判断主动消息人是否是自己
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo();
            // Same comparison as in FlowerMessageFactory. When no user is cached, though, this
            // branch treats the message as incoming instead of leaving the direction unset.
            if (userInfo != null)
            {
                if (fromUid.equals(userInfo.getUid()))
                {
                    entity.setReceived(false);
                    // 消息自己发送中
                    entity.setMsgStatus(4);
                    entity.setSenderPushId(fromUid);
                    entity.setReceiverPushId(toUid);
                }
                else
                {
                    entity.setReceived(true);
                    // 消息接收
                    entity.setMsgStatus(5);
                    entity.setSenderPushId(fromUid);
                    entity.setReceiverPushId(toUid);

                    // vip, novice flag and sex are copied from the peer only for incoming
                    // messages.
                    entity.setIsVip(user.getIsVip());

                    entity.setCheckNewUser(user.getCheckNewUser());
                    entity.setSex(user.getSex());
                }
            }
            else
            {
                entity.setReceived(true);
                entity.setMsgStatus(5);
                entity.setSenderPushId(fromUid);
                entity.setReceiverPushId(toUid);

                entity.setIsVip(user.getIsVip());
                entity.setCheckNewUser(user.getCheckNewUser());
                entity.setSex(user.getSex());
            }
        }
        else
        {
            entity.setReceived(false);
        }

        // A server status of 0 means unread, and any other value means read; for example, status 1
        // sets hasRead to true.
        int status = JsonUtils.getInt("status", messageObject);

        //0 未读 1 已读
        if (status == 0)
        {
            entity.setHasRead(false);
        }
        else
        {
            entity.setHasRead(true);
        }
        entity.setNeedStore(true);

        entity.setNeedUpdateConvr(true);

        entity.setPlatform("hc");

        // 以下开始填充消息不共有的字段

        // 如果存在content字段（文本部分），就转换成jsonArray字符串保存；
        if (messageObject.has("content"))
        {
            // content is normalised to a JSON array string, exactly as in
            // FlowerMessageFactory.fillContent.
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
            // The enclosure is taken through its string form and parsed again, so the field must
            // hold JSON text. Invalid text makes the JSONObject constructor throw JSONException,
            // which ends the whole parse.
            JSONObject enclosureObj = new JSONObject(JsonUtils.getString("enclosure", messageObject));

            entity.setAttUrl(JsonUtils.getString("url", enclosureObj));

            entity.setAttStatus(1);

            JSONObject ext = new JSONObject();

            // The per-type attachment keys and placeholder labels match those in
            // FlowerMessageFactory.fillContent.
            if (entity.getMsgType() == TYPE_VOICE)
            {
                boolean hasPlay = JsonUtils.getBoolean("hasPlay", enclosureObj);

                String duration = JsonUtils.getString("duration", enclosureObj);

                ext.put("hasPlay", hasPlay);

                ext.put("duration", duration);

                entity.setTxtDisguiseCont("[语音]");

            }
            else if (entity.getMsgType() == TYPE_IMAGE)
            {
                int width = JsonUtils.getInt("width", enclosureObj);

                int height = JsonUtils.getInt("height", enclosureObj);

                ext.put("width", width);

                ext.put("height", height);

                entity.setTxtDisguiseCont("[图片]");

            }
            else if (entity.getMsgType() == TYPE_VOICE_CALL)
            {
                int duration = JsonUtils.getInt("duration", enclosureObj);

                String text = JsonUtils.getString("text", enclosureObj);

                int status1 = JsonUtils.getInt("status", enclosureObj);

                ext.put("duration", duration);

                ext.put("text", text);

                ext.put("status", status1);

                entity.setTxtDisguiseCont("[语音通话]");

            }

            // Types with no branch above store "{}" as attExt.
            entity.setAttExt(ext.toString());
        }

        // 存入ext；
        if (messageObject.has("extensionInfo"))
        {
            JSONObject extensionObj = JsonUtils.getJsonObject(messageObject, "extensionInfo");

            entity.setExt(extensionObj.toString());

        }

        // Gift messages get their placeholder label even when they have no enclosure.
        if (entity.getMsgType() == TYPE_GIFT)
        {
            entity.setTxtDisguiseCont("[礼物]");

        }
    }

    /**
     * 解析消息
     */
    public ArrayList<Entity> parseMessages(ArrayList<User> userList, JSONObject msgList)
            throws JSONException, InstantiationException, IllegalAccessException
    {
        ArrayList<Entity> entityList = new ArrayList<>();

        ArrayList<Entity> entityReceiverList = new ArrayList<>();


        for (int i = 0; i < userList.size(); i++)
        {
            // 获取用户填充后面的数据
            FlowerChatUser user = userList.get(i);

            // getJSONArray throws JSONException when a user's uid has no array under msgList,
            // which aborts the parse for all users. Results are grouped by user in userInfo order,
            // then by array order.
            JSONArray cMsgJsonArray = msgList.getJSONArray(user.getUid());


            // 循环调用实体消息解析器
            for (int j = 0; j < cMsgJsonArray.length(); j++)
            {
                JSONObject entityJsonObj = cMsgJsonArray.getJSONObject(j);

                if (null != entityJsonObj)
                {
                    // The order matters: fillMessage sets isReceived, which fillParticipants
                    // reads, and fillMessageExtra runs last.
                    Entity entity = parseMessage((User) user, entityJsonObj);

                    fillParticipants((User) user, entity);

                    fillMessageExtra(entity, (User) user, entityJsonObj);

                    entityList.add(entity);
                }
            }
        }

        return entityList;
    }

    /**
     * 解析一条消息实体
     */
    public Entity parseMessage(User user, JSONObject messageObject)
            throws JSONException, IllegalAccessException, InstantiationException
    {
        // newEntity must return a fresh instance on each call; otherwise every list entry would be
        // the same object holding the last message's fields.
        Entity entity = newEntity();

        fillMessage(user, entity, messageObject);

        return entity;
    }


    /**
     * 解析所有消息的大数组
     */
    public ArrayList<Entity> parseUserMessages(JSONObject jsonObject)
            throws JSONException, IllegalAccessException, InstantiationException
    {
        ArrayList<Entity> entityList = new ArrayList<>();

        // 获取用户数组
        JSONArray userArray = JsonUtils.getJsonArray(jsonObject, "userInfo");
        // 判空
        if (null == userArray || userArray.length() == 0)
        {
            // Returns null, not an empty list, when the userInfo array is null or empty, so
            // callers must check for null.
            return null;
        }

        // 获取对话中消息所在的Json，这个Json中的name对应的添加在userArray对应的uid的后面
        JSONObject messageObject = JsonUtils.getJsonObject(jsonObject, "msgList");

        // 先处理用户信息，返回用户对象，存入信息时需要使用
        ArrayList<User> userList = parseUsers(userArray);

        entityList.addAll(parseMessages(userList, messageObject));

        return entityList;
    }

    /**
     * 解析用户
     */
    public User parseUser(JSONObject userObj)
    {
        // Filled in two phases: shared fields first, then the subclass's extra fields.
        User flowerChatUser = newUser();

        // 解析共有的字段
        FlowerUserJsonHelper.fillUser(userObj, flowerChatUser);
        // 解析各自项目中自己的字段，设置在子类的填充方法中
        fillUserExtra(flowerChatUser, userObj);

        return flowerChatUser;
    }

    /**
     * 解析多个用户
     */
    public ArrayList<User> parseUsers(JSONArray userArray) throws JSONException
    {
        ArrayList<User> userList = new ArrayList<>();

        for (int i = 0; i<userArray.length(); i++)
        {
            // User order follows the array. getJSONObject throws if an element is not an object.
            User user = this.parseUser(userArray.getJSONObject(i));

            userList.add(user);
        }

        return userList;
    }

}
