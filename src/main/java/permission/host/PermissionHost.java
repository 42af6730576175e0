/*
 * Contract for an Activity or Fragment that runs permission checks and receives the denied or
 * all-granted outcome when no request object is set.
 */
package permission.host;

import android.app.Activity;

import androidx.annotation.NonNull;

import permission.request.PermissionRequest;

public interface PermissionHost
{

    Activity getActivity();

    void checkAndRequest(@NonNull PermissionRequest request);

    void checkPermissions(String[] permissions);

    void onPermissionsDenied(String[] permissions);

    void onAllPermissionsGranted();

}
