/*
 * Sends follow, unfollow, blacklist-add and blacklist-remove requests for a target uid and reports
 * the results. Both operations go through send, which calls onHookS on the statistical cache and
 * then sends an API request with common parameters and forUid. Each callback calls onHookT through
 * finished in onFinish, then reports a failure when an error text is present. Listener and cache
 * are optional and are read when the callbacks run, so replacing them while a request is in flight
 * affects that request.
 */
package com.cyvaza.courtship.lib.framework.presenter;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.listener.CSFUserInteractionListener;
import com.cyvaza.courtship.lib.framework.listener.StatisticalCache;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.CSFUserInteractionEnum;

/**
 * 描述：对一个用户的操作：关注、取消关注（doFollowOperation），拉黑、移出黑名单（doUserOperation）；
 * 结果交给 CSFUserInteractionListener，请求的起止告诉 StatisticalCache
 */
public class CSFUserInteractionPresenter {

    public static final String FOLLOW_PATH = "/hnlive/user/follow";
    public static final String UNFOLLOW_PATH = "/hnlive/user/unfollow";
    public static final String ADD_BLACK_LIST_PATH = "/hnlive/user/blacklist/add";
    public static final String REMOVE_BLACK_LIST_PATH = "/hnlive/user/blacklist/remove";

    private final Activity activity;

    private StatisticalCache statisticalCache;

    private CSFUserInteractionListener listener;

    public CSFUserInteractionPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setStatisticalCache(StatisticalCache statisticalCache) {
        this.statisticalCache = statisticalCache;
    }

    public void setUserInteractionListener(CSFUserInteractionListener listener) {
        this.listener = listener;
    }

    /** 关注 / 取消关注 */
    public void doFollowOperation(String forUid, final CSFUserInteractionEnum type) {
        // Any type other than CANCEL_FOLLOW sends the follow path.
        String path = type == CSFUserInteractionEnum.CANCEL_FOLLOW ? UNFOLLOW_PATH : FOLLOW_PATH;
        send(path, forUid, "关注操作", new ApiCallback() {
            @Override
            public void onSuccess(HttpRequest request, String data) {
                if (listener != null) {
                    // The first argument is always 0 here and in the failure report below.
                    listener.onFollowOperationSuccess(0, type);
                }
            }

            @Override
            public void onFinish(String error) {
                // Failure is reported only here. Every error kind arrives as a non-null error
                // text, so it is reported once. On success onFinish runs after onSuccess, so
                // onHookT follows the success report.
                finished();
                if (error != null && listener != null) {
                    listener.onFollowOperationFailure(0, type);
                }
            }
        });
    }

    /** 拉黑 / 移出黑名单 */
    public void doUserOperation(String forUid, final CSFUserInteractionEnum type) {
        // Any type other than REMOVE_BLACK_LIST adds the user to the blacklist.
        String path = type == CSFUserInteractionEnum.REMOVE_BLACK_LIST ? REMOVE_BLACK_LIST_PATH : ADD_BLACK_LIST_PATH;
        send(path, forUid, "黑名单操作", new ApiCallback() {
            @Override
            public void onSuccess(HttpRequest request, String data) {
                if (listener != null) {
                    // An empty message means success; on failure the error text is passed to the
                    // listener and also shown.
                    listener.onUserInteractionResult(type, "");
                }
            }

            @Override
            public void onFinish(String error) {
                finished();
                if (error != null && listener != null) {
                    listener.onUserInteractionResult(type, error);
                    listener.showMessage(error);
                }
            }
        });
    }

    private void send(String path, String forUid, String desc, ApiCallback callback) {
        if (statisticalCache != null) {
            // onHookS runs before the request is built, and onHookT runs only from onFinish, so
            // the two pair up for each request that reaches onFinish.
            statisticalCache.onHookS();
        }
        ApiClient.create(activity, path)
                .withCommonParams()
                .addParam("forUid", forUid)
                .setRequestDesc(desc)
                .send(callback);
    }

    private void finished() {
        if (statisticalCache != null) {
            statisticalCache.onHookT();
        }
    }
}
