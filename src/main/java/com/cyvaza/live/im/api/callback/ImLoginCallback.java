package com.cyvaza.live.im.api.callback;

/**
 * Result of an IM call that returns nothing (login, join or quit a group).
 * ImManager reports a failure through onError; by default onError hands it on to onFailure, so a
 * caller may override either of the two.
 */
public abstract class ImLoginCallback {

    public abstract void onSuccess();

    public void onFailure(int code, String message) {
    }

    public void onError(int code, String message) {
        onFailure(code, message);
    }
}
