/*
 * A Serializable bean for one message-list entry, with plain getters and setters. buttonStatus
 * starts at "0", and getButtonSatus returns the same field as getButtonStatus, so the two names
 * always agree. processed and hasChangeSomeOne start false. The nested UserInfo holds the sender,
 * and its getAvatarUrl returns the same field as getAvatar.
 */
package com.cyvaza.courtship.message.bean;

import java.io.Serializable;

/**
 * 消息列表的一条消息（官方通知 1030、系统消息 1031、情侣认证申请 1032、用户消息 1033 / 1034）。
 * content 为富文本（JSON 数组）；ext 为附加信息（情侣申请：reId 申请号、roomId 直播间）；
 * buttonStatus 为申请的处理状态："0" 待处理、"1" 已同意、"2" 已拒绝（条目按 buttonSatus 这个名字读，是同一个值）；
 * hasChangeSomeOne 为 true 时申请已不能处理（对方已与他人结为情侣）。
 */
public class CoupleCertificationMessage implements Serializable {

    private String msgId;
    private String msgType;
    private String time;
    /**
     * content and ext are kept as raw strings; this class never parses them.
     */
    private String content;
    private String ext;
    /**
     * Starts at "0", so a message whose status is never set reads as pending.
     */
    private String buttonStatus = "0";
    private boolean hasChangeSomeOne;
    /**
     * processed is independent of buttonStatus: setting one does not change the other.
     */
    private boolean processed;
    private UserInfo userInfo;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }

    /**
     * Any string is accepted, including null; nothing restricts it to "0", "1" or "2".
     */
    public void setButtonStatus(String buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    /** buttonStatus（情侣申请条目读的名字） */
    public String getButtonSatus() {
        return buttonStatus;
    }

    public boolean isHasChangeSomeOne() {
        return hasChangeSomeOne;
    }

    public void setHasChangeSomeOne(boolean hasChangeSomeOne) {
        this.hasChangeSomeOne = hasChangeSomeOne;
    }

    /** 本页已处理过一条申请后，其余申请也都算已处理 */
    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** 发消息的用户 */
    public static class UserInfo implements Serializable {

        private String uid;
        private String userName;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Returns the avatar field; there is no separate URL field.
         */
        public String getAvatarUrl() {
            return avatar;
        }
    }
}
