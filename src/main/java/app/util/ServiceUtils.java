/*
 * Tells whether a service whose class name equals the given one appears among the running services
 * the ActivityManager reports. Null input or a missing list gives false.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Whether one of the app's services is running. */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        if (context == null || className == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE sets no practical limit on how many entries come back. Entries are
        // matched by full class name only.
        List<ActivityManager.RunningServiceInfo> services = am != null ? am.getRunningServices(Integer.MAX_VALUE) : null;
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
