/*
 * Shows a dialog that cannot be dismissed without a button. It lists the refused permissions by
 * short labels and offers to open the app's system settings page. A single shared instance serves
 * all callers. The negative button finishes the activity only when the given PermissionRequest
 * asks for it.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import permission.request.PermissionRequest;

/**
 * The dialog shown when the user refused permissions the page needs: it names them and offers to
 * open the app's settings. "Cancel" closes the page when the request asks for that.
 */
public final class PermissionDialogManager {

    private static final PermissionDialogManager INSTANCE = new PermissionDialogManager();

    private PermissionDialogManager() {
    }

    public static PermissionDialogManager getInstance() {
        return INSTANCE;
    }

    static String describe(String permission) {
        if (permission == null) {
            return "";
        }
        // Names are matched by substring in this order, so a name holding two keys gets the first
        // label. An unknown name falls back to the text after its last dot:
        // android.permission.BODY_SENSORS gives BODY_SENSORS.
        if (permission.contains("CAMERA")) return "相机";
        if (permission.contains("RECORD_AUDIO")) return "麦克风";
        if (permission.contains("STORAGE") || permission.contains("MEDIA_")) return "存储";
        if (permission.contains("LOCATION")) return "位置";
        if (permission.contains("PHONE_STATE") || permission.contains("CALL_PHONE")) return "电话";
        if (permission.contains("CONTACTS")) return "通讯录";
        return permission.substring(permission.lastIndexOf('.') + 1);
    }

    public void showPermissionDeniedDialog(final AppCompatActivity activity, String[] deniedPermissions,
                                           final PermissionRequest request) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder names = new StringBuilder();
        if (deniedPermissions != null) {
            for (String p : deniedPermissions) {
                String d = describe(p);
                // Several permissions can share a label, such as read and write storage. A label
                // already in the text is therefore skipped. Because indexOf matches substrings, a
                // label contained in an earlier one is skipped too.
                if (names.indexOf(d) < 0) {
                    if (names.length() > 0) {
                        names.append("、");
                    }
                    names.append(d);
                }
            }
        }
        // With setCancelable(false), back or a tap outside does not close the dialog, so the user
        // must pick one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("需要" + names + "权限才能使用此功能，请在设置中开启。")
                .setCancelable(false)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // The catch keeps the tap from crashing when no activity on the device
                        // handles the settings intent.
                        activity.startActivity(intent);
                    } catch (RuntimeException ignored) {
                        // no settings screen on this device
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (request != null && request.isClosePageWhenDeniedDialogCancelBtnClicked()) {
                        activity.finish();
                    }
                })
                .show();
    }
}
