/*
 * Plain serializable record for one message-list entry: display strings for title, content, time,
 * avatar URL and nickname, plus a MessageExtra user object. Every field starts as null, and the
 * accessors read or write it directly with no checks.
 */
package com.cyvaza.courtship.message.bean;

import java.io.Serializable;

public class CSMMessageListItemDataBean implements Serializable {

    // 对象的标题
    private String title;
    // 对象的描述
    private String content;
    // 显示时间
    private String time;
    // 对象的头像
    private String avatarUrl;
    // 对象的昵称
    private String nickName;

    // 用户对象
    private MessageExtra user;

    /**
     * Java serialization of this bean also writes the user object, so a non-null MessageExtra must
     * itself be serializable.
     */
    public MessageExtra getUser() {
        return user;
    }

    public void setUser(MessageExtra user) {
        this.user = user;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Time is kept only as display text; nothing here parses or formats it.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
