package com.cyvaza.live.sdk.base.ui.common.guard;

/** A follow sent from a room (GuardRequester) went through; toast is the server's message. */
public interface GuardCallback {
    void onSuccess(String toast);
}
