package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.List;

/** Facts about the app itself: version, name, user agent, foreground state, and whether a link can be opened. */
public final class AppUtils {

    private AppUtils() {
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /** The version id the server knows the build by: its version name (as in addBaseParams). */
    public static String getVersionId(Context context) {
        return getVersionName(context);
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
        return label != null ? label.toString() : context.getPackageName();
    }

    /** The HTTP user agent: the system's one, or one built from the device when the system gives none. */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (agent == null || agent.isEmpty()) {
            agent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < agent.length(); i++) {
            char c = agent.charAt(i);
            // header values must be printable ASCII
            if (c > '\u001f' && c < '\u007f') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /** True when none of the app's processes is in the foreground. */
    public static boolean isAppInBackground(Context context) {
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && p.pkgList != null) {
                for (String pkg : p.pkgList) {
                    if (context.getPackageName().equals(pkg)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** True when the context is null or belongs to a finishing/destroyed page. */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        return context instanceof Activity && ActivityUtils.isGone(context);
    }

    public static boolean isInvalidContext(Context context) {
        return isContextInvalid(context);
    }

    /** True when there is no network connection. */
    public static boolean isOffline(Context context) {
        return !NetworkUtils.isNetworkAvailable(context);
    }

    /** True when some installed app can view the uri. */
    public static boolean canHandleUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean canOpen(Context context, Uri uri) {
        return canHandleUri(context, uri);
    }
}
