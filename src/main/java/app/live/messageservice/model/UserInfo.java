/*
 * Extends the base chat user with level, avatar frame, chat bubble, identity extension, new-user
 * flag and user type, filled either through setters or from one JSON object in the second
 * constructor. That constructor reads alternate key spellings in a fixed order, so a later key
 * overwrites an earlier one. It also packs the bubble fields of a nested object into a fresh JSON
 * string kept as chatBubbleJson.
 */
package app.live.messageservice.model;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends chat.bean.UserInfo {
    private int userLevel;

    private String avatarFrame;//头像框

    private String chatBubbleJson;//气泡JSON

    private String userIdentityExt;

    /**
     * 是否新人用户
     */
    private int checkNewUser;


    public int getUserLevel() {
        return userLevel;
    }


    public String getAvatarFrame() {
        return avatarFrame;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Starts at -1 only for objects built with the no-arg constructor; the JSON constructor always
     * overwrites it from "utype".
     */
    private int userType=-1;

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public  void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public String getChatBubbleJson() {
        return chatBubbleJson;
    }

    public String getUserIdentityExt() {
        return userIdentityExt;
    }

    public void setChatBubbleJson(String chatBubbleJson) {
        this.chatBubbleJson = chatBubbleJson;
    }

    public int getCheckNewUser() {
        return checkNewUser;
    }

    public  void setUserIdentityExt(String userIdentityExt) {
        this.userIdentityExt = userIdentityExt;
    }

    public void setCheckNewUser(int checkNewUser) {
        this.checkNewUser = checkNewUser;
    }


    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public UserInfo() {
    }

    /**
     * The object must be non-null, since has() is called on it directly. The order of the checks
     * decides which key wins: when both "nickname" and "nickName" are present the latter is kept,
     * and "uid" is kept over "userID".
     */
    public UserInfo(JSONObject jsonObject) {
        setAvatar(JsonUtils.getString("avatar", jsonObject));

        if (jsonObject.has("nickname")) {
            setNickname(JsonUtils.getString("nickname", jsonObject));
        }
        if (jsonObject.has("nickName")) {
            setNickname(JsonUtils.getString("nickName", jsonObject));
        }
        if (jsonObject.has("userID")) {
            setUid(JsonUtils.getString("userID", jsonObject));
        }
        if (jsonObject.has("uid")) {
            setUid(JsonUtils.getString("uid", jsonObject));
        }
        setSex(JsonUtils.getString("sex", jsonObject));
        setUserType(JsonUtils.getInt("utype", jsonObject));
        setUserLevel(JsonUtils.getInt("userLevel", jsonObject));
        // Only set when the key exists, so otherwise it keeps the int default 0.
        if (jsonObject.has("checkNewUser")) {
            setCheckNewUser(JsonUtils.getInt("checkNewUser", jsonObject));
        }

        if (jsonObject.has("intoRoomPropMall")){
            JSONObject jsonObject1 =   JsonUtils.getJsonObject( jsonObject, "intoRoomPropMall");

            setAvatarFrame(JsonUtils.getString("photoFrames", jsonObject1));

            try {
                // The bubble is stored as a new object holding just the three copied fields; if
                // building it throws, the error is printed and chatBubbleJson keeps its previous
                // value.
                JSONObject temp = new JSONObject();
                temp.put( "chatBubblesId", JsonUtils.getString("chatBubblesId", jsonObject1));
                temp.put( "chatBubblesSquareAndroidRight", JsonUtils.getString("chatBubblesSquareAndroidRight", jsonObject1));
                temp.put( "chatBubblesSquareAndroidLeft", JsonUtils.getString("chatBubblesSquareAndroidLeft", jsonObject1));
                setChatBubbleJson(temp.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * 头像框
         */
        if (jsonObject.has("avatarBorder")){
            // Runs after the intoRoomPropMall block, so "avatarBorder" overrides "photoFrames"
            // when both are present.
            setAvatarFrame(JsonUtils.getString("avatarBorder", jsonObject));
        }




    }


}
