package com.cyvaza.common.live.sdk.base.ui.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;

import app.live.message.LiveMessages;

/**
 * Receives the live IM's custom messages (local broadcast "com.cyvaza.common.live.im.msg_custom",
 * the message JSON in the extra "content"), turns each into its event (LiveMessages.parseLiveEvent)
 * and hands it on: match layer events and all-page events to their own methods, and every event
 * that the page accepts to onLiveEvent(event, action).
 * <p>
 * A page overrides the methods it needs, under either of their names (acceptEvent / shouldHandle /
 * shouldHandleEvent / filterEvent, onLiveEvent / handleEvent / onReceiveEvent, ...).
 */
public abstract class IMBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_MSG_CUSTOM = "com.cyvaza.common.live.im.msg_custom";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        LiveEvent event = LiveMessages.parseLiveEvent(content);
        if (event == null) {
            return;
        }
        if (event instanceof JYLiveMatchCommonLayerEvent) {
            onMatchCommonLayerEvent((JYLiveMatchCommonLayerEvent) event);
        } else if (event instanceof CommonForAllPageEvent) {
            onCommonForAllPageEvent((CommonForAllPageEvent) event);
        }
        if (acceptEvent(event)) {
            String action = intent.getAction();
            onLiveEvent(event, action == null ? "" : action);
            onImEvent(event, content);
        }
    }

    /* ---------- which events the page takes ---------- */

    public boolean acceptEvent(LiveEvent event) {
        return shouldHandle(event);
    }

    public boolean shouldHandle(LiveEvent event) {
        return shouldHandleEvent(event);
    }

    public boolean shouldHandleEvent(LiveEvent event) {
        return filterEvent(event);
    }

    public boolean filterEvent(LiveEvent event) {
        return true;
    }

    /* ---------- the events ---------- */

    public void onLiveEvent(LiveEvent event, String action) {
        handleEvent(event, action);
    }

    public void handleEvent(LiveEvent event, String action) {
        onReceiveEvent(event, action);
    }

    public void onReceiveEvent(LiveEvent event, String action) {
    }

    /** The accepted event together with the message JSON it was read from. */
    public void onImEvent(LiveEvent event, String json) {
    }

    public void onMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent event) {
        handleMatchCommonLayerEvent(event);
    }

    public void handleMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent event) {
        onLayerEvent(event);
    }

    public void onLayerEvent(JYLiveMatchCommonLayerEvent event) {
    }

    public void onCommonForAllPageEvent(CommonForAllPageEvent event) {
        handleCommonForAllPageEvent(event);
    }

    public void handleCommonForAllPageEvent(CommonForAllPageEvent event) {
        onCommonEvent(event);
    }

    public void onCommonEvent(CommonForAllPageEvent event) {
    }
}
