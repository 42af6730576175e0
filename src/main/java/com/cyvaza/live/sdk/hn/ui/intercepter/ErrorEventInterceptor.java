package com.cyvaza.live.sdk.hn.ui.intercepter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvaza.live.protocol.events.notice.LiveErrorEvent;

/**
 * Tells the user that the room's chat was lost (LiveErrorEvent): a toast with the event's message
 * (or one for its type); a room screen (inRoom) whose room is gone or that put the user out
 * closes.
 */
public class ErrorEventInterceptor {

    public static void intercept(Activity activity, LiveErrorEvent event, boolean inRoom) {
        if (activity == null || event == null || activity.isFinishing()) {
            return;
        }
        String message = event.message;
        if (TextUtils.isEmpty(message)) {
            message = event.errorType == LiveErrorEvent.ERROR_KICKED_OUT ? "您已被移出直播间" : "直播间已关闭";
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (inRoom && (event.errorType == LiveErrorEvent.ERROR_ROOM_DELETED
                || event.errorType == LiveErrorEvent.ERROR_KICKED_OUT)) {
            activity.finish();
        }
    }
}
