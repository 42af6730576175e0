package com.cyvaza.courtship.im.holder.group.sent;

/**
 * 描述：标记"自己发送的消息"的 holder；{@link SentHolderChecker} 只检查带此标记的 holder。
 */
public interface SentHolderMarker {
}
