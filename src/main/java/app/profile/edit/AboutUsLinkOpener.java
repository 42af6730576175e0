/*
 * Opens the about web page in an external viewer, first asking the server for a key to attach to
 * its address. openAboutUs shows the loading indicator and posts the key request bound to the
 * activity. Each of the five response callbacks hides the indicator and starts an ACTION_VIEW
 * intent. Only the success callback can add a query string; the other four open the bare address.
 */
package app.profile.edit;

import android.content.Intent;
import android.net.Uri;

import com.cyvaza.live.flowers.usercenter.activity.FSAboutUsActivity;

import org.json.JSONObject;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.util.JsonUtils;
import app.util.StringUtils;

/**
 * 关于我们链接打开器
 */
public class AboutUsLinkOpener {
    /**
     * Fetches a key first, then opens the about page in an external viewer. showLoading runs
     * before the request, and every outcome calls dismissLoading. The same page opens whether or
     * not the key request succeeds.
     */
    public void openAboutUs(FSAboutUsActivity activity) {
        // A null activity ends the call before anything is shown or sent, since every later step
        // dereferences it.
        if (activity == null) {
            return;
        }
        activity.showLoading();
        ApiClient.postRequest("server-center/api-huacong/api/special/current/getHeavenKey") // 先获取安全参数key
                .setDescription("获取安全参数key")
                .bindActivity(activity)
                .build()
                .execute(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int status, String msg, JSONObject extra, JSONObject debug) {
                        // Loading is dismissed first, so the indicator is hidden before the viewer
                        // is started.
                        activity.dismissLoading();
                        String url = "https://web.service.example/server-center/_2022/host/web.html";
                        // The key is appended only when extra has a heavenKey entry whose value is
                        // non-empty; for a value of abc the address becomes the base page plus
                        // ?heavenKey=abc, and otherwise the base page opens unchanged.
                        if (extra != null && extra.has("heavenKey")) {
                            String heavenKey = JsonUtils.getString("heavenKey", extra);
                            String params = "";
                            if (!StringUtils.isEmptyOrNull(heavenKey)) {
                                params = "heavenKey=" + heavenKey;
                            }
                            if (!StringUtils.isEmptyOrNull(params)) {
                                url = url + "?" + params; // 将key拼到网页地址上
                            }
                        }
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK asks the system to start the viewer as a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onRequestError(String msg) {
                        // On a request error no key is available, so the base address opens with
                        // no query string; the network, other-response and unknown-error callbacks
                        // below repeat these same steps.
                        activity.dismissLoading();
                        String url = "https://web.service.example/server-center/_2022/host/web.html";
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        activity.dismissLoading();
                        String url = "https://web.service.example/server-center/_2022/host/web.html";
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onOtherResponse(int status, String msg, JSONObject extra) {
                        activity.dismissLoading();
                        String url = "https://web.service.example/server-center/_2022/host/web.html";
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onUnknownError(String msg) {
                        activity.dismissLoading();
                        String url = "https://web.service.example/server-center/_2022/host/web.html";
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
    }
}
