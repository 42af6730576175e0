package com.cyvaza.courtship.lib.framework.listener;

import android.content.Intent;
import android.os.Message;

/**
 * 描述：页面收到的直播/IM 事件和定时消息（{@link com.cyvaza.courtship.lib.framework.widget.TimeoutHandler}）。
 * 页面只覆写需要的方法。
 */
public interface OnLiveEventListener {

    /** 收到 "CSLiveEvent.xxxx" 事件广播 */
    default void onLiveEvent(String eventType, Intent intent) {
    }

    /** 定时消息到期 */
    default void onTimeout(Message message) {
    }

    /** 定时消息到期（与 onTimeout 同时调用，页面任选其一） */
    default void onHandleMessage(Message message) {
    }
}
