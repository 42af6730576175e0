/*
 * Bodiless report event whose only content is message type 3008, set at construction.
 */
package com.cyvaza.common.live.protocol.events.im;

import com.cyvaza.common.live.protocol.events.LiveEvent;

/**
 * 用户登录IM（SDK用 上报用）
 */
public class UserIMLoginEvent extends LiveEvent {

    public UserIMLoginEvent() {
        // 用户登录IM的消息类型
        setMsgType(3008);
    }
}
