/*
 * A chat message entity that adds sender profile fields to the framework's base message. All of
 * them except userType are persisted columns. MiddleBaseConversation reads these fields when a
 * received message is saved. getFirstTextContent pulls the first text entry out of the JSON array
 * held in the message's text content.
 */
package com.cyvaza.live.flowers.messageservice.bean;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.j256.ormlite.field.DatabaseField;

import app.util.JsonUtils;
import app.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class MiddleBaseEntityMessage<Entity extends MiddleBaseEntityMessage> extends EntityBaseMessage<Entity> {


    // 头像框 数据库字段
    @DatabaseField
    private String avatarFrame;

    @DatabaseField
    private int userLevel; // 用户等级

    @DatabaseField
    private int checkNewUser; // 是否为新用户

    @DatabaseField
    private String sex;

    @DatabaseField
    private String userIdentityExt;


    // 非数据库字段，不用存库
    private int userType;


    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getCheckNewUser() {
        return checkNewUser;
    }

    public void setCheckNewUser(int checkNewUser) {
        this.checkNewUser = checkNewUser;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserIdentityExt() {
        return userIdentityExt;
    }

    public void setUserIdentityExt(String userIdentityExt) {
        this.userIdentityExt = userIdentityExt;
    }

    /**
     * Expects the text content to be a JSON array of objects and returns the "text" value of
     * element 0, so [{"text":"hi"},{"text":"yo"}] gives "hi". Null or empty content, an empty
     * array and unparsable JSON all give "".
     */
    public String getFirstTextContent() {
        if (StringUtils.isEmptyOrNull(getTxtCont())) {
            return "";
        }

        try {
            JSONArray array = new JSONArray(getTxtCont());
            if (array.length() > 0) {
                return JsonUtils.getString("text", array.getJSONObject(0));
            }
        } catch (JSONException e) {
            // A parse failure is only printed, and control falls through to the empty-string
            // result.
            e.printStackTrace();
        }

        return "";
    }
}
