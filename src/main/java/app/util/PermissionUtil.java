/*
 * Checks runtime permissions and the notification state through AndroidX compat helpers. It also
 * opens the app's notification settings screen.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Whether the app holds a runtime permission, and the notification permission's state. */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context gives false without calling the check, so it reads as not granted.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWifiStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE);
    }

    /** Whether the user lets the app show notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return context != null && androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system screen of the app's notification settings. */
    public static void openNotificationSettings(Context context) {
        // The plain "app_package" and "app_uid" extras are sent alongside the standard
        // EXTRA_APP_PACKAGE key.
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .putExtra("app_package", context.getPackageName())
                .putExtra("app_uid", context.getApplicationInfo().uid);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
