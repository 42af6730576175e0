/*
 * Reports a moment by sending its id and the reporting user's uid, from either an activity or a
 * fragment, through one shared sendReport. Only success reaches the ReportCallback. Request errors
 * and unknown errors show the status text as a toast when the request has a fragment. Other
 * responses and network errors do nothing.
 */
package app.dynamic2;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.fragments.ABFragment;

import app.network.ApiClient;
import app.network.request.ApiRequest;
import app.network.callback.JsonResponseHandler;
import app.dynamic.callback.ReportCallback;
import app.util.lifecycle.NetRequest;

import org.json.JSONObject;

/**
 * 用于举报动态
 */
public class ReportMomentPresenter {

    /**
     * Called only on success, without a null check.
     */
    private ReportCallback behavior;

    public ReportMomentPresenter(ReportCallback behavior) {
        this.behavior = behavior;
    }

    public void reportMoment(ABActivity activity, String momentId, String uid) {
        ApiRequest request = ApiClient.createRequest().withActivity(activity).setRequestDesc("举报动态").prepare()
                .addParam("momentID", momentId)
                .addParam("fromUid", uid);
        sendReport(request);
    }

    public void reportMomentFromFragment(ABFragment fragment, String momentId, String uid) {
        ApiRequest request = ApiClient.createRequest().withFragment(fragment).setRequestDesc("举报动态").prepare()
                .addParam("momentID", momentId)
                .addParam("fromUid", uid);
        // Both entry points send the same parameters and differ only in binding the request to a
        // fragment instead of an activity.
        sendReport(request);
    }

    private void sendReport(ApiRequest request) {

        request.send(new JsonResponseHandler() {

            @Override
            public void onSuccess(int code, String desc, JSONObject data, JSONObject origin) {
                behavior.OnReportDynamicSuccess();
            }

            @Override
            public void onOtherResponse(int code, String desc, JSONObject origin) {
            }

            @Override
            public void onNetworkError(String status) {

            }

            @Override
            public void onRequestError(String status) {
                showToastFor(getRequest(), status);
            }

            @Override
            public void onUnknownError(String status) {
                showToastFor(getRequest(), status);
            }
        });
    }

    /**
     * 显示Toast
     */
    private void showToastFor(NetRequest request, String msg) {
        // Shows a toast only when the request carries a fragment, which is then cast to
        // ABFragment; a request without one shows nothing.
        if (request.getFragment() == null) {
            return;
        }
        ((ABFragment) request.getFragment()).showToast(msg, 0);
    }


}
