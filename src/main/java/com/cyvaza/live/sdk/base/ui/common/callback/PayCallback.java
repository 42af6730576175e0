package com.cyvaza.live.sdk.base.ui.common.callback;

/**
 * Result of a payment started through the host's pay provider (LiveSdkManager.getPayProvider()).
 */
public interface PayCallback {

    /**
     * The payment went through.
     */
    void paySuccess();

    /**
     * The payment did not go through (cancelled, refused, or no pay channel).
     */
    default void payFailed(int code, String message) {
    }
}
