/*
 * Cancels a posted summon by its callID. An empty ID fails locally without sending anything;
 * otherwise the cancel endpoint is called. Each network outcome is then mapped to one of the
 * callback's three methods: success, error with the server's extra JSON, or failed with a message
 * text.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：取消召唤（男士撤回已发布、还没人应答的召唤）
 */
public class BaseCache {

    public static final String CANCEL_PATH = "/hnlive/summon/cancel";

    private final Activity activity;

    private final com.cyvaza.courtship.match.callback.BaseCache callback;

    public BaseCache(Activity activity, com.cyvaza.courtship.match.callback.BaseCache callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * @param callId 召唤的编号；为空时直接回调失败
     */
    public void cancelSummon(String callId) {
        // Null and empty IDs are rejected here, so onCancelSummonFailed fires before this method
        // returns.
        if (callId == null || callId.isEmpty()) {
            callback.onCancelSummonFailed("没有可取消的召唤");
            return;
        }
        ApiClient.create(activity, CANCEL_PATH)
                .withCommonParams()
                .addParam("callID", callId)
                .setRequestDesc("取消召唤")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        callback.onCancelSummonSuccess();
                    }

                    @Override
                    public void onResponse(String message, int code, String detail, String extra) {
                        // Code 1 is ignored here; only other codes reach onCancelSummonError.
                        if (code == 1) {
                            return;
                        }
                        JSONObject json;
                        try {
                            json = new JSONObject(extra);
                        } catch (JSONException e) {
                            // Text in extra that is not valid JSON still produces the error
                            // callback, carrying an empty object instead of a parsed one.
                            json = new JSONObject();
                        }
                        callback.onCancelSummonError(json);
                    }

                    // Both failure routes report the same way, passing the library's message
                    // through.
                    @Override
                    public void onFail(String msg) {
                        callback.onCancelSummonFailed(msg);
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onCancelSummonFailed(msg);
                    }
                });
    }
}
