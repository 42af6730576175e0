/*
 * Holds one static total under the class lock; setCount clamps negative values, so -3 is stored as
 * 0.
 */
package com.cyvaza.courtship.lib.framework.utils;

/**
 * 描述：消息页签显示的未读消息总数（会话列表刷新时更新）
 */
public class UnreadCountStore {

    private static int count;

    public static synchronized int getCount() {
        return count;
    }

    public static synchronized void setCount(int newCount) {
        count = Math.max(0, newCount);
    }
}
