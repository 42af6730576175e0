/*
 * Callback contract for reporting an intent result by class name and for reporting granted
 * permissions.
 */
package permission.callback;

import android.content.Intent;

/**
 * 权限检查回调
 */
public interface PermissionCallback
{
    void onIntentResult(String className,Intent intent);

    void onPermissionsGranted(String[] permissionsGranted);
}
