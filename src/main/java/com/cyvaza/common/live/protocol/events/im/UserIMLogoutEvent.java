/*
 * Bodiless report event whose only content is message type 3009, set at construction.
 */
package com.cyvaza.common.live.protocol.events.im;

import com.cyvaza.common.live.protocol.events.LiveEvent;

/**
 * 用户登出IM（SDK用 上报用）
 */
public class UserIMLogoutEvent extends LiveEvent {

    public UserIMLogoutEvent() {
        // 用户登出IM的消息类型
        setMsgType(3009);
    }
}
