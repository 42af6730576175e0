package com.cyvaza.live.im.api.callback;

/**
 * Result of ImManager.createOrder: onSuccess gets the order code, the id of the chat room created
 * for the live that is starting.
 */
public abstract class CreateOrderListener extends ImSendCallback {
}
