package com.cyvaza.courtship.lib.framework.summon.bean;

import com.cyvaza.courtship.lib.framework.im.bean.CSImCallInfo;

import org.json.JSONObject;

/**
 * 类描述：抢聊入会实体
 */
public class CSRobToChatBean extends CSImCallInfo {

    private int chatStatus;

    /**
     * 消息文本
     */
    private String message;

    public int getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }

    public CSRobToChatBean() {

    }

    /**
     * Only the inherited call-info fields are read from json; chatStatus and message stay at their
     * defaults until their setters are called.
     */
    public CSRobToChatBean(JSONObject json) {
        super(json);
    }

    /**
     * The call this row stands for: the bean itself; null for the advert row, which has no call.
     */
    public CSImCallInfo getCallInfo() {
        return getCallId() == null ? null : this;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
