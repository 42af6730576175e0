package com.cyvaza.live.sdk.hn.ui.liveroom.callback.guard;

/** Result of buying (or renewing) a guard: success, a payment error, and the end either way. */
public interface GuardBuyCallback {
    void onSuccess(String msg);

    void onPayError(String msg);

    void onCompleted();
}
