package com.cyvaza.live.im.api.callback;

/**
 * The login result under the name the HN start page uses; it is an ImLoginCallback.
 */
public abstract class BaseLoginListener extends ImLoginCallback {
}
