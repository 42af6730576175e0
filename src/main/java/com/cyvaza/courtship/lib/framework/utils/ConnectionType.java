/*
 * Holds the message connection state as one static int guarded by the class lock. Until setType
 * stores a value of 0 or more, getType derives the state from ImManager's login flag, and storing
 * a negative value returns it to that fallback.
 */
package com.cyvaza.courtship.lib.framework.utils;

import com.cyvaza.live.im.manager.ImManager;

/**
 * 描述：消息连接的状态：0 未连接，1 连接中，2 已连接。
 * 没有明确设置过时，按直播 IM 是否已登录给出 2 或 0。
 */
public class ConnectionType {

    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;

    private static int type = -1;

    public static synchronized int getType() {
        if (type >= 0) {
            return type;
        }
        return ImManager.getInstance().isLoggedIn ? CONNECTED : DISCONNECTED;
    }

    public static synchronized void setType(int newType) {
        type = newType;
    }
}
