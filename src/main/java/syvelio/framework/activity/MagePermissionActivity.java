/*
 * Implements PermissionHost by handing permission checks and system results to a
 * PermissionProcessor. The processor is built on first use by createPermissionManager, which asks
 * the MageApplication first and falls back to PermissionHelper. Once set, the field is never
 * reassigned. onRequestPermissionsResult forwards the system's answer to the processor, and the
 * granted and denied hooks are left empty for pages to override.
 */
package syvelio.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.framework.MageApplication;

import permission.host.PermissionHost;
import permission.host.PermissionProcessor;
import permission.helper.PermissionHelper;
import permission.request.PermissionRequest;

import app.core.log.Logger2;

public class MagePermissionActivity extends MageBaseActivity implements PermissionHost
{
    //////////////////////////////////////////////////
    //
    // 权限检查助手
    //
    /////////////////////////////////////////////////

    private PermissionProcessor permissionManager;

    @Override
    public void checkPermissions(String[] permissionList)
    {
        if (permissionManager == null)
            permissionManager = createPermissionManager();

        permissionManager.checkPermissions(permissionList);
    }

    @Override
    public void checkAndRequest(@NonNull PermissionRequest permissionRequest)
    {
        // An invalid request returns before the processor is created and before anything is
        // logged.
        if (!permissionRequest.isValid())
            return;

        if (permissionManager == null)
            permissionManager = createPermissionManager();

        Logger2.i("检查权限");

        permissionManager.checkAndRequest(permissionRequest);
    }

    /**
     * The name most pages call: checks the request's permissions, asks for the missing ones and
     * reports the outcome to the request (same as checkAndRequest).
     */
    public void requestPermission(@NonNull PermissionRequest permissionRequest)
    {
        checkAndRequest(permissionRequest);
    }

    /** The same under the name the flowers chat transfer page calls. */
    public void requestRuntimePermissions(@NonNull PermissionRequest permissionRequest)
    {
        checkAndRequest(permissionRequest);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Logger2.i("已有检查结果");

        // Results that arrive before any check has created the processor are not forwarded.
        if (permissionManager != null)
            permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAllPermissionsGranted()
    {

    }

    @Override
    public void onPermissionsDenied(String[] deniedList)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public Activity getActivity()
    {
        // The permission processor uses this activity as its host.
        return MagePermissionActivity.this;
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission)
    {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    public PermissionProcessor createPermissionManager()
    {
        PermissionProcessor p = null;

        if (getApplication() instanceof MageApplication)
            p = ((MageApplication) getApplication()).createImageLoader(MagePermissionActivity.this);

        if (p == null)
            p = new PermissionHelper(MagePermissionActivity.this);

        return p;
    }
}
