package com.cyvaza.live.im.api.callback;

/**
 * Result of creating an IM group: onSuccess gets the new group id.
 */
public abstract class ImCreateGroupCallback extends ImSendCallback {
}
