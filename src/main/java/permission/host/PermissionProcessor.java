/*
 * Contract for the object that checks permissions, sends the system request and handles its
 * result; PermissionHelper implements it.
 */
package permission.host;

import androidx.annotation.NonNull;

import permission.request.PermissionRequest;

/**
 * 权限处理器
 */
public interface PermissionProcessor
{
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void requestPermissions2(String[] permissions);

    void checkPermissions(String[] permissions);

    void checkAndRequest(@NonNull PermissionRequest request);
}
