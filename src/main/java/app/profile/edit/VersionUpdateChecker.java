/*
 * Posts this build's version code and name to the version endpoint; the success callback compares
 * the server's versionCode with the local one and either toasts that the app is current or builds
 * an AlertDialog. Each dialog button first reports to the shared UpdateConfig's button listener,
 * then acts. The update button starts AUDownloadService with a file name made from the package
 * name and the version name. A force value of 1 makes the dialog uncancelable and removes its
 * put-off button.
 */
package app.profile.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.json.JSONObject;

import app.live.util2.ToastUtils;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.update.config.UpdateConfig;
import app.update.http.AppUpdateManager;
import app.update.notify.AppUpdateConstants;
import app.util.ActivityUtils;
import app.util.AppUtils;
import app.util.JsonUtils;
import app.util.StringUtils;
import syvelio.app.update.listener.OnButtonClickListener;
import syvelio.app.update.service.AUDownloadService;

/**
 * 检测更新 (about-us page): asks the server for the newest release of the app; when it is newer than
 * this build, shows the update notice (version, what is new), and "立即更新" downloads the package
 * in AUDownloadService (progress and install prompt in the notification bar). A forced update
 * cannot be put off.
 */
public class VersionUpdateChecker {

    public static final String URL_CHECK = "server-center/base-user/sign/app/version";

    /**
     * Holds the last notice built; showNotice overwrites it on every call.
     */
    private AlertDialog notice;

    public void checkUpdate(final Activity activity) {
        // No request is sent for a null, finishing or destroyed page.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        // The local code is read once here and compared later inside the callback.
        final int versionCode = AppUtils.getVersionCode(activity);
        ApiClient.postRequest(URL_CHECK)
                .addParam("versionCode", String.valueOf(versionCode))
                .addParam("versionName", AppUtils.getVersionName(activity))
                .addParam("platform", "android")
                .setRequestDesc("检测更新")
                .bindActivity(activity)
                .build()
                .execute(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int retCode, String msg, JSONObject data, JSONObject rootData) {
                        // The reply can arrive after the page has closed, so the check is repeated
                        // before any toast or dialog.
                        if (ActivityUtils.isActivityInvalid(activity)) {
                            return;
                        }
                        // A missing data object gives code 0 and no url, which leads to the
                        // up-to-date toast. For example, with a local code of 12, a server code of
                        // 13 with a url shows the notice; a server code of 12, or an empty url,
                        // toasts instead.
                        int newCode = data != null ? JsonUtils.getInt("versionCode", data) : 0;
                        String url = data != null ? JsonUtils.getString("downloadUrl", data) : null;
                        if (newCode <= versionCode || StringUtils.isEmptyOrNull(url)) {
                            ToastUtils.showToastTextSafe(activity, "当前已是最新版本");
                            return;
                        }
                        // The update is forced only when force is exactly 1; any other value lets
                        // the user put it off.
                        showNotice(activity, JsonUtils.getString("versionName", data), JsonUtils.getString("content", data),
                                url, JsonUtils.getInt("force", data) == 1);
                    }

                    @Override
                    public void onOtherResponse(int retCode, String msg, JSONObject rootData) {
                        // A reply with a non-success code shows the server's own message when
                        // there is one.
                        ToastUtils.showToastTextSafe(activity, StringUtils.isEmptyOrNull(msg) ? "检测更新失败" : msg);
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        ToastUtils.showToastTextSafe(activity, "网络错误，请稍后再试");
                    }

                    @Override
                    public void onRequestError(String msg) {
                        ToastUtils.showToastTextSafe(activity, "检测更新失败");
                    }

                    @Override
                    public void onUnknownError(String msg) {
                        ToastUtils.showToastTextSafe(activity, "检测更新失败");
                    }
                });
    }

    /** The update notice; its buttons are told to the UpdateConfig's button listener too. */
    private void showNotice(final Activity activity, String versionName, String content, final String url, boolean force) {
        // This is the manager's single shared config, so the cancelable flag set here stays on it
        // for any later reader.
        final UpdateConfig config = AppUpdateManager.getInstance().getConfig();
        config.setCancelable(!force);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + (StringUtils.isEmptyOrNull(versionName) ? "" : " v" + versionName))
                .setMessage(StringUtils.isEmptyOrNull(content) ? "有新版本可以更新" : content)
                .setCancelable(config.isCancelable())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OnButtonClickListener l = config.getButtonClickListener();
                        if (l != null) l.onButtonClick(OnButtonClickListener.UPDATE);
                        // For package app.x and version name 2.1 the name is app.x_2.1 followed by
                        // the apk suffix; a missing version name gives "new" in its place.
                        String name = activity.getPackageName() + "_" + (StringUtils.isEmptyOrNull(versionName) ? "new" : versionName)
                                + AppUpdateConstants.apkSuffix;
                        AUDownloadService.start(activity, url, name);
                        ToastUtils.showToastTextSafe(activity, "正在后台下载新版本");
                    }
                });
        // With no negative button and cancelling turned off, the update button is the only way to
        // leave a forced notice.
        if (!force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OnButtonClickListener l = config.getButtonClickListener();
                    if (l != null) l.onButtonClick(OnButtonClickListener.CANCEL);
                }
            });
        }
        notice = builder.create();
        notice.show();
    }
}
