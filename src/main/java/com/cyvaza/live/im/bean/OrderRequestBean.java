package com.cyvaza.live.im.bean;

import android.text.TextUtils;

/**
 * Request of ImManager.createOrder: the chat room of a live that is starting, named by timestamp.
 */
public class OrderRequestBean extends ImMessage {

    public String timestamp;

    @Override
    public String getGroupName() {
        if (!TextUtils.isEmpty(timestamp)) {
            return timestamp;
        }
        return super.getGroupName();
    }
}
