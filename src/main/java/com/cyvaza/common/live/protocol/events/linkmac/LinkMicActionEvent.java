/*
 * Outgoing mic-queue action built locally rather than parsed. The constructor passes type 3004 to
 * LiveActionEvent, and the caller sets the user.
 */
package com.cyvaza.common.live.protocol.events.linkmac;

import com.cyvaza.common.live.protocol.events.LiveActionEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

/**
 * 排麦相关操作消息
 * actionType 变更类型：
 * 1、发起排麦请求成功
 * 2、取消排麦成功
 * 3、邀请上麦
 * 4、取消邀请上麦成功
 */
public class LinkMicActionEvent extends LiveActionEvent {
    public static final int ACTION_TYPE_1 = 1;// 发起排麦请求成功
    public static final int ACTION_TYPE_2 = 2;// 取消排麦成功
    public static final int ACTION_TYPE_3 = 3;// 邀请上麦
    public static final int ACTION_TYPE_4 = 4;// 取消邀请上麦成功

    /**
     * Stays null until setUser is called, because the constructor does not create it.
     */
    private LiveUser user;

    public LinkMicActionEvent() {
        // 排麦操作的消息类型
        super(3004);
    }


    public LiveUser getUser() {
        return user;
    }

    public void setUser(LiveUser user) {
        this.user = user;
    }
}
