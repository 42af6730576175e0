/*
 * Checks and requests the permission to draw overlay windows across Android versions. From API 23
 * the checks use Settings.canDrawOverlays and the request opens the system overlay settings. Below
 * that, the checks query AppOpsManager.checkOp by reflection, and requests go through
 * FlymeOverlayHelper when it reports that one is needed. canDrawOverlaysCompat also has an API 26
 * path that probes by adding a real window.
 */
package app.live.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import syvelio.framework.activity.MageActivity;

import java.lang.reflect.Method;

public class OverlayPermissionUtils {

    /**
     * 申请悬浮窗
     */
    public static void requestOverlayPermission(MageActivity activity){
        // Request code 0 sends the settings screen's result back to the activity's
        // onActivityResult. On ROMs that RomUtils.isFlymeRom accepts, the intent carries no
        // package URI; elsewhere it points at this app's own entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!RomUtils.isFlymeRom()) {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), 0);
            } else {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), 0);
            }
        } else if (FlymeOverlayHelper.isFlymeOverlayRequired()) {
            FlymeOverlayHelper.requestOverlay(activity);
        }
    }

    /**
     * 返回是否有悬浮窗权限
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return checkOpsOverlay(context);
        }
    }

    @RequiresApi(api = 19)
    public static boolean checkOpsOverlay(Context context) {
        boolean result = false;
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOp is looked up by reflection. Any failure, including a missing method or
            // service, leaves result false.
            Method dispatchMethod = AppOpsManager.class.getMethod(
                    "checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            int mode = (Integer) dispatchMethod.invoke(manager, new Object[]{24, Binder.getCallingUid(), context.getApplicationContext().getPackageName()});
            // Only MODE_ALLOWED counts; every other mode gives false.
            result = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {

        }
        return result;
    }

    @RequiresApi(api = 23)
    private static boolean testWindowOverlay(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return false;
            }
            View toastView = new View(context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    0, 0,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            toastView.setLayoutParams(params);
            // Adding a zero-size window that takes no focus or touches, then removing it at once,
            // proves the permission. A refused add throws, and the catch returns false.
            windowManager.addView(toastView, params);
            windowManager.removeView(toastView);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean canDrawOverlaysCompat(Context context) {
        // Only API 26 itself uses the window probe. Other versions from 23 up use Settings, and
        // older ones use the app-ops check.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {// Android 8.0
            return testWindowOverlay(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// Android 6.0
            return Settings.canDrawOverlays(context);
        }

        return checkOpsOverlay(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return false;
            }
            return true;
        } else if (FlymeOverlayHelper.isFlymeOverlayRequired()) {
            if (!canDrawOverlays(context)) {
                return false;
            }
            return true;
        }
        // Below API 23, when FlymeOverlayHelper does not require a check, the permission is taken
        // as held.
        return true;
    }

}
