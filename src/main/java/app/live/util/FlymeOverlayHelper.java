package app.live.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;

/**
 * Floating window permission on Meizu Flyme before Android 6: Flyme keeps that permission in its own
 * security app rather than in the system settings.
 */
public class FlymeOverlayHelper {

    private FlymeOverlayHelper() {
    }

    /** True on Flyme below Android 6, where the permission must be asked for in the security app. */
    public static boolean isFlymeOverlayRequired() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.isFlymeRom();
    }

    /** Opens Flyme's permission page of this app (or the app's settings when there is none). */
    public static void requestOverlay(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent settings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.parse("package:" + activity.getPackageName()));
            try {
                activity.startActivity(settings);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
