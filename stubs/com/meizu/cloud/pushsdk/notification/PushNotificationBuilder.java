// Stand-in for Meizu push's notification settings (com.meizu.cloud.pushsdk.notification.PushNotificationBuilder).
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int statusBarIcon;

    public void setmStatusbarIcon(int icon) {
        statusBarIcon = icon;
    }

    public int getmStatusbarIcon() {
        return statusBarIcon;
    }
}
