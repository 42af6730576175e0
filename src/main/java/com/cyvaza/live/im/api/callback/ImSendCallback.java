package com.cyvaza.live.im.api.callback;

/**
 * Result of an IM call that answers with an id (the id of a chat room that was created).
 * ImManager reports a failure through onError; by default onError hands it on to onFailure.
 */
public abstract class ImSendCallback {

    public abstract void onSuccess(String id);

    public void onFailure(int code, String message) {
    }

    public void onError(int code, String message) {
        onFailure(code, message);
    }
}
