package com.cyvaza.live.sdk.base.ui.liveroom.callback;

/**
 * Steps of sending a gift from the gift panel (GiftController.sendGift): a send starts (async = a
 * combo of presses goes on), is done, failed or was cancelled; isSending tells whether the panel is
 * in a long press.
 */
public interface LiveGiftSendCallback {

    void onSending(boolean async);

    boolean isSending();

    void onSendFinished();

    void onSendError();

    void onSendCancel();
}
