/*
 * Fragment layer that acts as a PermissionHost by passing permission work to a PermissionProcessor
 * that is created on first use. The processor comes from the application when that is a
 * MageApplication supplying one; otherwise a PermissionHelper is used. The system's result
 * callback is forwarded to it. onPermissionsDenied and onAllPermissionsGranted are empty hooks for
 * subclasses.
 */
package syvelio.framework.fragment;

import androidx.annotation.NonNull;

import syvelio.framework.MageApplication;

import permission.host.PermissionHost;
import permission.host.PermissionProcessor;
import permission.helper.PermissionHelper;
import permission.request.PermissionRequest;

public class MagePermissionFragment extends MageBaseFragment implements PermissionHost
{
    // 权限处理器
    private PermissionProcessor permissionHandler;


    /**
     * 请求权限的入口方法
     *
     * @param permissions 需要获取的权限列表
     */
    @Override
    public void checkPermissions(String[] permissions)
    {
        // 权限处理器
        if (null == permissionHandler)
            permissionHandler = createPermissionHandler();

        // Created on first use and then reused, so both entry points share one processor.
        permissionHandler.checkPermissions(permissions);
    }

    /**
     * The name most pages call: checks the request's permissions, asks for the missing ones and
     * reports the outcome to the request (same as checkAndRequest).
     */
    public void requestPermission(@NonNull PermissionRequest permissionRequest)
    {
        checkAndRequest(permissionRequest);
    }

    @Override
    public void checkAndRequest(@NonNull PermissionRequest permissionRequest)
    {

        // 如果权限请求无效，那就直接返回
        if (!permissionRequest.isValid())
            return;

        // 权限处理器
        if (null == permissionHandler)
            permissionHandler = createPermissionHandler();


        // Invalid requests return above, before any processor is made.
        permissionHandler.checkAndRequest(permissionRequest);
    }

    /**
     * 所有权限请求的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results that arrive before this instance has made any check are dropped, since no
        // processor exists yet.
        if (null != permissionHandler)
            permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 当有权限被拒绝时执行的操作
     *
     * @param deniedPermissionList 被拒绝了的权限类型
     */
    @Override
    public void onPermissionsDenied(String[] deniedPermissionList)
    {

    }

    /**
     * 当有权限通过获取时需要执行的操作
     */
    @Override
    public void onAllPermissionsGranted()
    {

    }


    /**
     * Public, so a subclass can supply its own processor; requireActivity means the fragment must
     * be attached.
     */
    public PermissionProcessor createPermissionHandler()
    {
        // 权限处理器
        PermissionProcessor permissionHandler = null;

        // 优先尝试使用外部传递的
        if (requireActivity().getApplication() instanceof MageApplication)
            permissionHandler = ((MageApplication) requireActivity().getApplication()).createPermissionProcessor(this);

        // 如果还是没有，使用系统默认的
        if (null == permissionHandler)
            permissionHandler = new PermissionHelper(this);

        // Never null: the PermissionHelper fallback covers both a non-Mage application and a null
        // from createPermissionProcessor.
        return permissionHandler;
    }
}
