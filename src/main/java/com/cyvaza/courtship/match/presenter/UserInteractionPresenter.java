/*
 * Sends one follow, unfollow, block or unblock request for a user and reports the outcome to a
 * FollowOperationCallback. pathOf picks the endpoint from the operation type, and
 * requestUserInteraction sends it with the target uid as forUid. The callback field is read only
 * when the response arrives. Whatever callback setCallback last stored at that moment gets the
 * result.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.presenter.CSFUserInteractionPresenter;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.match.callback.FollowOperationCallback;
import com.cyvaza.courtship.match.utils.CSMUserInteractionEnum;

/**
 * 描述：对一个用户的操作：关注、取消关注、拉黑、移出黑名单；结果交给 FollowOperationCallback
 */
public class UserInteractionPresenter {

    private final Activity activity;

    /**
     * Not final so that setCallback can replace or clear it. While it is null, results are dropped
     * without notice.
     */
    private FollowOperationCallback callback;

    public UserInteractionPresenter(Activity activity, FollowOperationCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setCallback(FollowOperationCallback callback) {
        this.callback = callback;
    }

    /**
     * Maps the operation to its endpoint. Any value other than the first three cases falls to the
     * remove-from-blacklist path, and a null type throws NullPointerException from the switch.
     */
    static String pathOf(CSMUserInteractionEnum type) {
        switch (type) {
            case REQUEST_ATTENTION:
                return CSFUserInteractionPresenter.FOLLOW_PATH;
            case CANCEL_ATTENTION:
                return CSFUserInteractionPresenter.UNFOLLOW_PATH;
            case ADD_BLACK_LIST:
                return CSFUserInteractionPresenter.ADD_BLACK_LIST_PATH;
            default:
                return CSFUserInteractionPresenter.REMOVE_BLACK_LIST_PATH;
        }
    }

    /**
     * type is final because the anonymous callback passes it back, so the receiver knows which
     * operation finished.
     */
    public void requestUserInteraction(String uid, final CSMUserInteractionEnum type) {
        ApiClient.create(activity, pathOf(type))
                .withCommonParams()
                .addParam("forUid", uid)
                .setRequestDesc("用户操作")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        if (callback != null) {
                            // Success always reports code 1 and failure always reports -1. The
                            // response body is not read.
                            callback.onFollowOperationSuccess(1, type);
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        // A null error means the request did not fail, so nothing is reported.
                        if (error != null && callback != null) {
                            callback.onFollowOperationFailure(-1, type);
                        }
                    }
                });
    }
}
