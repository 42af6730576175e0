/*
 * Accepts a summon by posting the call id, the auto flag and a message to the rob path through
 * ApiClient. The requesting flag blocks a second accept until the callback's onFinish clears it. A
 * success hands over to the listener's dialog, and an error text from onFinish is toasted while
 * the page is still open.
 */
package com.cyvaza.courtship.lib.framework.summon.request;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.summon.listener.OnSummonListener;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;

/**
 * 描述：女士接单：应答一则召唤。成功后交给页面弹出对话框；失败（已被抢走、已取消）时提示原因
 */
public class SummonRobRequester {

    public static final String ROB_PATH = "/hnlive/summon/rob";

    private final Activity activity;

    private final OnSummonListener listener;

    /** 正在请求中，避免连点重复接单 */
    private boolean requesting;

    public SummonRobRequester(Activity activity, OnSummonListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * @param callId  召唤的编号
     * @param auto    "1" 自动接单，"0" 手动点击接单
     * @param message 接单时附带的话
     */
    public void accept(String callId, String auto, String message) {
        // Ignored while a request is in flight or when there is no call id, so a double tap sends
        // only one request.
        if (requesting || callId == null || callId.isEmpty()) {
            return;
        }
        requesting = true;
        // A null auto falls back to "0" (manual) and a null message to an empty string.
        ApiClient.create(activity, ROB_PATH)
                .withCommonParams()
                .addParam("callID", callId)
                .addParam("auto", auto == null ? "0" : auto)
                .addParam("message", message == null ? "" : message)
                .setRequestDesc("接单")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        if (listener != null) {
                            listener.showSummonDialog();
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        requesting = false;
                        // Only a non-null error is shown, and not on a finishing page.
                        if (error != null && activity != null && !activity.isFinishing()) {
                            ToastUtil.show(activity, error);
                        }
                    }
                });
    }
}
