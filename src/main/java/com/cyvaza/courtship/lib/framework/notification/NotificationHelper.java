/*
 * Cancels every notification this app has posted; a null context or a missing NotificationManager
 * makes it do nothing.
 */
package com.cyvaza.courtship.lib.framework.notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 描述：通知栏。App 回到前台时，通知栏中本应用的通知（消息、推送提醒）已无必要，全部清除。
 */
public class NotificationHelper {

    public static void onAppForeground(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
