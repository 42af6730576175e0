/*
 * Checks runtime permissions for a host Activity or Fragment, asks the system only for those still
 * denied, and sends the outcome to the current PermissionRequest, or to the host when no request
 * is set. The host must pass its system result to onRequestPermissionsResult. The request is
 * cleared after success or after a denial without the dialog. It is kept when the denial dialog is
 * shown or the result is empty, so recheckPermissions can run it again.
 */
package permission.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.mage.exceptions.MageRuntimeException;

import permission.host.PermissionHost;
import permission.host.PermissionProcessor;
import permission.request.PermissionRequest;
import app.util.PermissionDialogManager;

import java.util.ArrayList;

/**
 * 权限检测辅助类
 *
 * 请求权限步骤：
 * * 1、创建对象；
 * * 2、在需要申请权限的地方，调用 checkPermissions 方法，参数为申请的权限列表；
 * * 3、在 Activity 的 onRequestPermissionsResult 调用 onRequestPermissionsResult；
 */
public class PermissionHelper implements PermissionProcessor
{
    /**
     * 请求码
     */
    public final static int REQUEST_CODE = 100;

    /**
     * 当前的权限请求类
     */
    private PermissionRequest request = null;

    /**
     * Activity or Fragment
     */
    public PermissionHost host;

    public PermissionHelper(PermissionHost host)
    {
        // PermissionHost is an interface, so the host must also be an Activity or Fragment
        // subclass; any other host throws.
        if (host instanceof Activity || host instanceof Fragment)
            this.host = host;
        else
            throw new MageRuntimeException("必须由Activity或者Fragment去申请运行时权限!");
    }

    private String[] toStringArray(ArrayList<String> list)
    {
        String[] ss = new String[list.size()];
        for (int i = 0; i < list.size(); i++)
            ss[i] = list.get(i);

        return ss;
    }

    /**
     * 通知权限检测的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // 校验请求码
        if (requestCode != REQUEST_CODE)
            return;

        // 请求被中断时结果为空，保留当前请求以便重新检测
        if (permissions.length == 0 || grantResults.length == 0)
            return;

        // 获取被拒绝的权限
        ArrayList<String> permissionsDenied = new ArrayList<>();
        // Each permission is paired with the grant result at the same index.
        for (int i = 0; i < permissions.length; i++)
        {
            // 遍历检测结果
            if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                // 被拒绝了，就加入到list里面去
                permissionsDenied.add(permissions[i]);
        }

        // 那如果有被拒绝的权限，就把被拒绝的权限数组回调出去
        if (permissionsDenied.size() > 0)
        {

            String[] permissionsDeniedArray = toStringArray(permissionsDenied);

            if (request != null)
            {
                // The request's own denied hook runs first, whether or not the dialog follows.
                request.onPermissionDenied(permissionsDeniedArray);

                // 判断当权限被拒绝时，是否要弹出拒绝窗口
                if (!request.isShowDeniedDialogWhenDenied())
                {
                    // 根据情况判断，是否要当权限被禁止之后关闭当前Activity
                    if (request.isClosePageWhenDenied())
                        host.getActivity().finish();

                    // 清除无用的请求对象
                    request = null;
                    // Returning here skips the dialog. On the dialog path the request stays set,
                    // so recheckPermissions can run it again.
                    return;
                }
            }
            else
                host.onPermissionsDenied(permissionsDeniedArray);

            // Reached when no request is set, after the host has been told, or when the request
            // wants the dialog. The dialog only appears for an AppCompatActivity host and may
            // receive a null request.
            if (host.getActivity() instanceof AppCompatActivity)
                PermissionDialogManager.getInstance().showPermissionDeniedDialog((AppCompatActivity) host.getActivity(), permissionsDeniedArray, request);
        }
        else
        {
            if (request != null)
            {
                request.allPermissionGranted();
                // Cleared so that a later result without a new checkAndRequest goes to the host
                // instead.
                request = null;
            }
            else
            {
                host.onAllPermissionsGranted();
            }
        }
    }

    /**
     * 正式申请权限
     */
    @Override
    public void requestPermissions2(String[] deniedPermissions)
    {
        // Both branches use REQUEST_CODE, so the result passes the code check in
        // onRequestPermissionsResult; a host of neither type sends nothing.
        if (host instanceof Activity)
            ActivityCompat.requestPermissions((Activity) host, deniedPermissions, REQUEST_CODE);
        else if (host instanceof Fragment)
            ((Fragment) host).requestPermissions(deniedPermissions
                    , REQUEST_CODE);
    }

    /**
     * 重新检测一次权限列表
     */
    public void recheckPermissions()
    {
        // Does nothing once the request has been cleared.
        if (request != null)
            checkPermissions(request.getPermissions());
    }

    /**
     * 进行权限检查
     */
    @Override
    public void checkPermissions(String[] permissions)
    {
        // 如果要检查的权限列表为null或者没有权限要申请，直接返回
        if (permissions == null || permissions.length == 0)
            return;

        // 所有被拒绝的权限
        ArrayList<String> deniedPermissions = new ArrayList<>();

        Context context = null;
        if (host instanceof Activity)
            context = (Context) host;
        else if (host instanceof Fragment)
            context = ((Fragment) host).getContext();

        // 检测所有权限列表
        for (String pms : permissions)
        {
            if (ContextCompat.checkSelfPermission(context, pms) == PackageManager.PERMISSION_DENIED)
            {
                deniedPermissions.add(pms);
            }
        }

        // Only permissions still denied go to the system; for example, if two of three are already
        // granted, the system is asked for one. In check-only mode the denied list goes to the
        // request without prompting, and the request stays set.
        if (deniedPermissions.size() > 0)
        {
            // 如果是只检查权限的话
            if (request != null && request.isCheckPermissionOnly())
                request.onPermissionDenied(toStringArray(deniedPermissions));
            else
                // 拥有被拒绝的权限，提交权限申请
                requestPermissions2(toStringArray(deniedPermissions));
        }
        else
        {
            // 没有被拒绝的权限，触发成功处理
            if (request != null)
            {
                request.allPermissionGranted();
                // Cleared here as in the result handler, so success ends the request on both
                // paths.
                request = null;
            }
            else
                host.onAllPermissionsGranted();
        }
    }

    /**
     * 检查权限，如果有权限被拒绝，则会弹出申请权限的窗口，并在权限被拒绝后，弹出提示框
     */
    @Override
    public void checkAndRequest(@NonNull PermissionRequest request)
    {
        // Replaces any earlier request. It is stored before the check so that both an immediate
        // outcome and a later system result reach it.
        this.request = request;
        checkPermissions(request.getPermissions());
    }
}
