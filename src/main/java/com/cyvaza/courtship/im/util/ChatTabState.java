/*
 * Keeps the message tab's state in a static field read and written only under the class lock.
 */
package com.cyvaza.courtship.im.util;

/**
 * 描述：消息页签的状态：0 从未打开，1 已打开过（会话列表创建时置 1）。
 */
public class ChatTabState {

    private static int state = 0;

    public static synchronized int getState() {
        return state;
    }

    public static synchronized void setState(int newState) {
        state = newState;
    }
}
