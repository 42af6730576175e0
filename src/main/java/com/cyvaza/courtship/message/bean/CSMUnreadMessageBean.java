/*
 * Serializable counters for unread chat messages, likes and visits, each starting at 0.
 */
package com.cyvaza.courtship.message.bean;

import java.io.Serializable;

public class CSMUnreadMessageBean implements Serializable {

    // 聊天消息的数量
    private int chatCount;
    // 喜欢的数量
    private int likeCount;
    // 访客的数量
    private int visitCount;

    public int getChatCount() {
        return chatCount;
    }

    /**
     * Each setter stores any int as given, including negative values; no bounds are enforced.
     */
    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
