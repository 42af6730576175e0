/*
 * Fetches the user configuration map with one POST request tied to the given activity and passes
 * the cashOut switch value to the listener. On success, the integer read from the response data
 * goes to onCountLoaded. Each of the four failure callbacks (network, request, other response,
 * unknown) calls onCountLoadFailed instead. A null listener is allowed, and the result is then
 * dropped.
 */
package app.profile.edit;

import android.app.Activity;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.usercenter.callback.OnCountLoadListener;

import app.util.JsonUtils;

import org.json.JSONObject;

public class CashOutConfigLoader {

    /**
     * Returns at once. The listener is called later from the response handler, so the caller must
     * not expect a value when this method returns.
     */
    public void loadCashOutConfig(Activity activity, OnCountLoadListener listener) {
        ApiClient
                .postRequest("server-center/api-huacong/api/user_conf/map")
                .setRequestDesc("提现入口开关")
                .bindActivity(activity)
                .build()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data, JSONObject rawResponse) {
                        // "cashOut" 为提现入口开关的值
                        int cashOut = JsonUtils.getInt("cashOut", data);
                        if (listener != null) {
                            listener.onCountLoaded(cashOut);
                        }
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        if (listener != null) {
                            listener.onCountLoadFailed();
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (listener != null) {
                            listener.onCountLoadFailed();
                        }
                    }

                    // A reply routed here counts as a failure, the same as a transport error,
                    // rather than a success with a default value.
                    @Override
                    public void onOtherResponse(int code, String msg, JSONObject rawResponse) {
                        if (listener != null) {
                            listener.onCountLoadFailed();
                        }
                    }

                    @Override
                    public void onUnknownError(String msg) {
                        if (listener != null) {
                            listener.onCountLoadFailed();
                        }
                    }
                });
    }
}
