/*
 * Holds global sync flags as volatile statics so other threads see each write.
 */
package com.cyvaza.courtship.im.util;

/**
 * 描述：会话同步的状态。syncFinished：最近一次同步已结束；state：同步的结果（0 未同步，1 成功，-1 失败）。
 */
public class ChatSyncState {

    public static volatile boolean syncFinished = false;

    public static volatile int state = 0;
}
