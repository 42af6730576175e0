package syvelio.framework.activity.permission;

/**
 * A runtime permission request as the pages hand it to requestPermission(...): the permissions to
 * ask for, and allPermissionGranted / onPermissionDenied called with the outcome. It is the
 * framework's permission.request.PermissionRequest (flags: check only, close the page or show the
 * denied dialog when refused), under the name (PermissionRequest) its callers use.
 */
public abstract class PermissionRequest extends permission.request.PermissionRequest {

    public PermissionRequest(String[] permissions) {
        super(permissions);
    }
}
