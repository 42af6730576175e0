/*
 * Sends a background activation request carrying an app tag and, separately, reports an app-launch
 * tracking event. The two methods share no state and can be called in any order. Every response
 * handler of the activation request is empty, so the caller never learns whether activation
 * succeeded.
 */
package app.live.flowers.actions;

import android.content.Context;

import app.live.util2.SpmReporter;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;

import org.json.JSONObject;

/**
 * 激活管理：激活接口请求和 APP 启动统计
 */
public class AppActivator {

    /**
     * 调用激活接口
     */
    public void activate() {
        // No activity is bound before buildGlobal(), unlike the other requests in this package,
        // and setBackground(true) is set, so the call needs no screen reference.
        ApiClient.postRequest("server-center/base-user/sign/app/app_active")
                .setLogTag("app激活").setBackground(true)
                .setRequestDesc("激活接口")
                .addParam("app_tag", "hc")
                .buildGlobal()
                .send(new JsonResponseHandler() {
                    // All five handlers ignore their arguments, so success and each failure kind
                    // are dropped silently.
                    @Override
                    public void onSuccess(int code, String message, JSONObject dataObject, JSONObject rootObject) {
                        // no-op
                    }

                    @Override
                    public void onOtherResponse(int code, String message, JSONObject rootObject) {
                        // no-op
                    }

                    @Override
                    public void onNetworkError(String message) {
                        // no-op
                    }

                    @Override
                    public void onRequestError(String message) {
                        // no-op
                    }

                    @Override
                    public void onUnknownError(String message) {
                        // no-op
                    }
                });
    }

    /**
     * 上报 APP 启动埋点
     */
    public void reportLaunch(Context context) {
        // 埋点-app启动
        SpmReporter.reportEvent8Extended(
                context,
                "app_launch_001",
                "APP 启动",
                ""
        );
    }
}
