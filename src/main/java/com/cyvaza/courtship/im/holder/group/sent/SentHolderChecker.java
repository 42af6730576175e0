package com.cyvaza.courtship.im.holder.group.sent;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.holder.group.base.GroupBase_BaseChatHolder;

/**
 * 描述：发送消息的 holder 加载数据时检查消息的发送状态。
 * 返回 1：消息还未发送（STATUS_UNSENT），交给聊天页发送；2：发送中；3：发送失败；0：其他（已发送、已收到或不是发送 holder）。
 */
public class SentHolderChecker {

    public static final int RESULT_NONE = 0;
    public static final int RESULT_UNSENT = 1;
    public static final int RESULT_SENDING = 2;
    public static final int RESULT_FAILED = 3;

    public static int check(GroupBase_BaseChatHolder holder, SentHolderMarker marker) {
        if (holder == null || marker == null || holder.getData() == null) {
            return RESULT_NONE;
        }
        switch (((EntityBaseMessage) holder.getData()).getMsgStatus()) {
            case EntityBaseMessage.STATUS_UNSENT:
                return RESULT_UNSENT;
            case EntityBaseMessage.STATUS_SENDING:
                return RESULT_SENDING;
            case EntityBaseMessage.STATUS_SEND_FAIL:
                return RESULT_FAILED;
            default:
                return RESULT_NONE;
        }
    }
}
