/*
 * Sends a call request to one user and reports the result to an optional listener. Failures also
 * show the failure message as a toast while the page is still open.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.ApiPath;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.match.listener.CallRequestListener;

/**
 * 描述：向推荐列表里的用户发起通话请求，结果交给 CallRequestListener
 */
public class RequestCallPresenter {

    /**
     * Read when the response arrives, so whichever listener is set at that moment is notified.
     */
    private CallRequestListener view;

    public void setView(CallRequestListener view) {
        this.view = view;
    }

    /**
     * @param activity 当前页面
     * @param toUid    对方的 uid
     */
    public void sendCallRequest(final Activity activity, String toUid) {
        // A null Activity or an empty uid returns silently, with no request and no callback to the
        // listener.
        if (activity == null || StringUtils.isEmpty(toUid)) return;
        ApiClient.create(activity, ApiPath.CALL_REQUEST)
                .withCommonParams()
                .addParam("toUid", toUid)
                .setRequestDesc("通话请求")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        // If no listener is set, the result goes nowhere.
                        if (view != null) view.onCallRequestSuccess();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        fail(msg);
                    }

                    @Override
                    public void onFail(String msg) {
                        fail(msg);
                    }

                    @Override
                    public void onError(String msg) {
                        fail(msg);
                    }

                    // Shared by all three failure callbacks, so every failure is handled the same
                    // way. An empty message skips the toast and a finishing page gets none, but
                    // onCallRequestError still fires.
                    private void fail(String msg) {
                        if (!StringUtils.isEmpty(msg) && !activity.isFinishing()) {
                            ToastUtil.show(activity, msg);
                        }
                        if (view != null) view.onCallRequestError();
                    }
                });
    }
}
