package com.cyvaza.live.sdk.hn.ui.liveover.contract;

/** The live-over summary could not be loaded. */
public interface LiveOverCallback {
    void onRequestError(String errorMsg);
}
