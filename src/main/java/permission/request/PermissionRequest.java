/*
 * Describes one permission request: the permissions to check, flags that steer how
 * PermissionHelper reacts to a denial, and abstract hooks for the granted and denied outcomes. The
 * setters change each other's flags, so the order of calls matters.
 */
package permission.request;

/**
 * 权限请求对象
 */
public abstract class PermissionRequest
{
    private String[] permissions = null;                            // 当前需要申请的权限列表
    private boolean closePageWhenDenied = false;                    // 权限被拒绝时是否关闭页面
    private boolean closePageWhenDeniedDialogCancelBtnClicked;      // 当关闭权限监控弹窗时，是否关闭页面。
    private boolean showDeniedDialogWhenDenied = true;              // 当权限被拒绝时，是否弹出权限拒绝框
    private boolean checkPermissionOnly = false;                    // 是否只校验权限而不主动申请权限

    public PermissionRequest(String[] permissions)
    {
        this.permissions = permissions;
        this.closePageWhenDeniedDialogCancelBtnClicked = true;
    }

    public void setPermissions(String[] permissions)
    {
        this.permissions = permissions;
    }

    public String[] getPermissions()
    {
        return permissions;
    }

    public void setClosePageWhenDenied(boolean closePageWhenDenied)
    {
        this.closePageWhenDenied = closePageWhenDenied;
        // PermissionHelper only reads closePageWhenDenied when the dialog is off, so turning it on
        // also turns the dialog off.
        if (this.closePageWhenDenied)
            showDeniedDialogWhenDenied = false;
    }

    public boolean isClosePageWhenDenied()
    {
        return closePageWhenDenied;
    }

    public boolean isClosePageWhenDeniedDialogCancelBtnClicked()
    {
        return closePageWhenDeniedDialogCancelBtnClicked;
    }

    public void setClosePageWhenDeniedDialogCancelBtnClicked(boolean closePageWhenDeniedDialogCancelBtnClicked)
    {
        this.closePageWhenDeniedDialogCancelBtnClicked = closePageWhenDeniedDialogCancelBtnClicked;
        // Example: calling setClosePageWhenDenied(true) and then this setter leaves the page open
        // and shows the dialog on denial.
        closePageWhenDenied = false;
        showDeniedDialogWhenDenied = true;
    }

    public void setShowDeniedDialogWhenDenied(boolean showDeniedDialogWhenDenied)
    {
        this.showDeniedDialogWhenDenied = showDeniedDialogWhenDenied;
    }

    public boolean isShowDeniedDialogWhenDenied()
    {
        return showDeniedDialogWhenDenied;
    }

    public void setCheckPermissionOnly(boolean checkPermissionOnly)
    {
        this.checkPermissionOnly = checkPermissionOnly;
    }

    public boolean isCheckPermissionOnly()
    {
        return checkPermissionOnly;
    }

    public abstract void allPermissionGranted();

    public abstract void onPermissionDenied(String[] permissions);

    public boolean isValid()
    {
        // Matches the null or empty case, on which PermissionHelper.checkPermissions returns
        // without doing anything.
        return permissions != null && permissions.length > 0;
    }
}
