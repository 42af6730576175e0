package com.cyvaza.courtship.im.behavior;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

/**
 * The outcome of sending a message to the square chat's group (see MessageSendPresenter). pendingPosition is the
 * position the page wants to come back to (-1: none).
 */
public interface GroupMessageBehavior {

    void onSendSuccess(CSEntityMessage message, int pendingPosition);

    void onSendFailed(int pendingPosition);

    /** The message with this local id reached the server (its lifecycle hears of it). */
    void onMessageSent(String messageId);

    /** The position the page keeps for the message being sent. */
    int getPendingPosition();
}
