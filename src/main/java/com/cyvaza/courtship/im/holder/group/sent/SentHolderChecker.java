/*
 * Maps a sent message's status to calls on its holder's marker and returns one of the three result
 * codes. Only the holder's data decides the outcome; the marker only receives the callbacks.
 */
package com.cyvaza.courtship.im.holder.group.sent;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.holder.group.base.GroupBase_BaseChatHolder;

/**
 * 描述：发送消息的 holder 加载数据时按消息的发送状态调用 holder 的回调（同聊天套件的 SendStatusDispatcher）：
 * 发送中 onMsgSending；成功 onMsgSendSuccess，再 onSentMsgDelivered / onSentMsgRead；失败 onMsgSendFailed；
 * 其他 onMsgSendStatusUnknow。返回 1：消息还未发送（STATUS_UNSENT，不回调），交给聊天页发送；-1：没有 holder、
 * 消息或标记，或是收到的消息；0：已回调。
 */
public class SentHolderChecker {

    public static final int RESULT_NONE = 0;
    public static final int RESULT_UNSENT = 1;
    public static final int RESULT_INVALID = -1;

    public static int check(GroupBase_BaseChatHolder holder, SentHolderMarker marker) {
        // The holder's data must be an EntityBaseMessage; any other data type, or none, counts as
        // invalid.
        if (holder == null || marker == null || !(holder.getData() instanceof EntityBaseMessage)) {
            return RESULT_INVALID;
        }
        EntityBaseMessage message = (EntityBaseMessage) holder.getData();
        // Received messages have no send status to show, so they are rejected as well.
        if (message.isReceived()) {
            return RESULT_INVALID;
        }
        switch (message.getMsgStatus()) {
            case EntityBaseMessage.STATUS_UNSENT:
                // No marker callback is made, so the holder shows nothing until the message is
                // sent.
                return RESULT_UNSENT;
            case EntityBaseMessage.STATUS_SENDING:
                marker.onMsgSending();
                return RESULT_NONE;
            case EntityBaseMessage.STATUS_SEND_SUCCESS:
                marker.onMsgSendSuccess();
                // Called in this order after success, so the marker sees success before the
                // delivered and read flags.
                marker.onSentMsgDelivered(message.isHasDelivered());
                marker.onSentMsgRead(message.isHasReceiverRead());
                return RESULT_NONE;
            case EntityBaseMessage.STATUS_SEND_FAIL:
                marker.onMsgSendFailed();
                return RESULT_NONE;
            default:
                // Any status not listed above ends here.
                marker.onMsgSendStatusUnknow();
                return RESULT_NONE;
        }
    }
}
