/*
 * Serializable holder for conversation-list header data: an unread count, a list of text titles
 * with the index of the selected one, and a list of icon strings. Both lists start empty and have
 * no setters, so callers fill them through the live references the getters return.
 */
package com.cyvaza.live.flowers.message.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *    desc   : 会话列表头部数据
 */
public class ConversationHeaderDataBean implements Serializable {

    /**
     * 未⽤户未读数量
     */
    private int unreadCount;

    /**
     * 文字标题集合
     */
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * 当前选中了第几个文字
     */
    private int position;

    /**
     * 动态图集合
     */
    private ArrayList<String> icons = new ArrayList<>();


    public ConversationHeaderDataBean() {
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<String> getIcons() {
        return icons;
    }


}
