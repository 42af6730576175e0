/*
 * A persisted conversation that extends the chat framework's conversation with profile fields for
 * the other party: user type, avatar frame, level, new-user flag, sex and identity extension, each
 * stored as a column through ORMLite annotations. When a message is saved into the conversation,
 * saveCustomFields copies these fields from that message. It does so only for received messages,
 * so the stored profile follows the latest incoming data.
 */
package com.cyvaza.live.flowers.messageservice.bean;

import syvelio.chat.bean.conversation.CIM_Conversation;

import com.j256.ormlite.field.DatabaseField;

import app.util.StringUtils;

public class MiddleBaseConversation<FieldType extends MiddleBaseEntityMessage, ConType extends MiddleBaseConversation> extends CIM_Conversation<FieldType, ConType> {

    @DatabaseField
    private int userType = -1;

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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * 判断用户是否是真人用户
     */
    public boolean isRealUser() {
        // Any value of zero or below counts as a real user, including the default -1 and the int
        // default 0; only positive values do not.
        return userType <= 0;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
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

    @Override
    public void saveCustomFields(FieldType message) {
        super.saveCustomFields(message);
        // Only received messages update the profile fields; a sent message saves just what the
        // base class saves.
        if (!message.isReceived()) {
            return;
        }
        // User type, new-user flag and sex are overwritten even with 0 or null. Avatar frame,
        // level, bubble and identity extension keep their old value when the message's value is
        // empty or below 1; for example, a message with level 0 leaves a stored level 5 in place.
        setUserType(message.getUserType());
        if (!StringUtils.isEmptyOrNull(message.getAvatarFrame())) {
            setAvatarFrame(message.getAvatarFrame());
        }
        if (message.getUserLevel() >= 1) {
            setUserLevel(message.getUserLevel());
        }
        if (!StringUtils.isEmptyOrNull(message.getBubbleRes())) {
            setBubbleRes(message.getBubbleRes());
        }
        setCheckNewUser(message.getCheckNewUser());
        setSex(message.getSex());
        if (!StringUtils.isEmptyOrNull(message.getUserIdentityExt())) {
            setUserIdentityExt(message.getUserIdentityExt());
        }
    }

}
