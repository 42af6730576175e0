package com.cyvaza.courtship.im.holder.group.sent;

import chat.message.status.MessageSendCallback;

/**
 * 描述：标记"自己发送的消息"的 holder；{@link SentHolderChecker} 按消息的发送状态调用它的回调
 * （发送中、成功及送达/已读、失败、未知），与聊天套件的 MessageSendCallback 相同。
 */
public interface SentHolderMarker extends MessageSendCallback {
}
