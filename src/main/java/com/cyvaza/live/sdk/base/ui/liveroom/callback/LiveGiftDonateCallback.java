package com.cyvaza.live.sdk.base.ui.liveroom.callback;

/**
 * Answer of using (wearing) a private backpack gift.
 */
public interface LiveGiftDonateCallback {

    void onDonateSuccess();

    void onDonateFailed(String reason);

    void onDonateCancel();
}
