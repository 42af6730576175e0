package com.cyvaza.live.sdk.hn.ui.intercepter;

import android.app.Activity;
import android.util.Log;

import com.cyvaza.live.protocol.events.chat.ChatMessageEvent;

/**
 * Stops a chat message of another room (the IM delivers the messages of every group the user is
 * in, e.g. while linked to a second room's mic) from reaching the room shown: it is only logged.
 */
public class LinkMicInterceptor {

    private static final String TAG = "LinkMicInterceptor";

    /** Counts the messages held back, for the logs. */
    private static int intercepted;

    public static void intercept(Activity activity, ChatMessageEvent message, boolean show) {
        if (message == null) {
            return;
        }
        intercepted++;
        Log.d(TAG, "room " + message.roomId + " message held back in "
                + (activity == null ? "-" : activity.getClass().getSimpleName()) + " (" + intercepted + ")");
    }
}
