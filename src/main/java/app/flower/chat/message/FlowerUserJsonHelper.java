/*
 * Copies server JSON fields onto a FlowerChatUser or a FlowerEntityMessage. The user's platform is
 * always forced to "hc". Avatar, gender and utype are read unconditionally, while nickname, uid,
 * vip, novice and isStick are set only when present, so existing values survive if those keys are
 * absent.
 */
package app.flower.chat.message;

import com.cyvaza.live.flowers.message.bean.FlowerChatUser;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import app.util.JsonUtils;

import org.json.JSONObject;

public class FlowerUserJsonHelper
{
    /**
     * 以JsonObject填充用户信息；
     */
    public static void fillUser(final JSONObject userData, FlowerChatUser user)
    {

        user.setPlatform("hc");

        user.setAvatar(JsonUtils.getString("avatar", userData));

        if (userData.has("nickName"))
        {
            user.setNickname(JsonUtils.getString("nickName", userData));
        }
        if (userData.has("uid"))
        {
            user.setUid(JsonUtils.getString("uid", userData));
        }

        user.setSex(JsonUtils.getString("gender", userData));

        int userType = JsonUtils.getInt("utype", userData);

        user.setUserType(userType);

        if (userData.has("vip"))
        {
            user.setIsVip(JsonUtils.getInt("vip", userData));
        }

        if (userData.has("novice"))
        {
            user.setCheckNewUser(JsonUtils.getInt("novice", userData));
        }

        if (userData.has("isStick"))
        {
            user.setStick(JsonUtils.getBoolean("isStick", userData));
        }

    }

    /**
     * 以JsonObject填充消息的补充数据；
     */
    public static void fillMessageExtra(FlowerEntityMessage entityMessage, JSONObject jsonObject)
    {
        // Message-level "novice" and "vip" keys override those fields only when present; otherwise
        // the entity keeps its current values.
        if (jsonObject.has("novice"))
        {
            entityMessage.setCheckNewUser(JsonUtils.getInt("novice", jsonObject));
        }

        if (jsonObject.has("vip"))
        {
            entityMessage.setIsVip(JsonUtils.getInt("vip", jsonObject));
        }
    }

}
