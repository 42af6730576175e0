/*
 * Each buyGuard call sends one buy request and reports the outcome through the GuardBuyCallback. A
 * success reply gives onSuccess with the reply's "msg" text, or a fixed default text when the
 * reply has none. Either kind of failure gives onPayError with the error text. In both paths
 * onCompleted is the last call, so a caller can end a waiting state there.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.guard.GuardBuyCallback;

import org.json.JSONObject;

/**
 * Buys (or renews) the guard of an anchor with the user's balance (LIVE-API "hylive/guard/buy"
 * with anchorId; the path is inferred, the code holds none). A refusal (e.g. too little balance)
 * comes back as onPayError with the server's message.
 */
public class GuardBuyPresenter {

    public static final String PATH = "hylive/guard/buy";

    private final GuardBuyCallback callback;

    public GuardBuyPresenter(GuardBuyCallback callback) {
        this.callback = callback;
    }

    public void buyGuard(Fragment fragment, String anchorId) {
        // A null anchorId is sent as an empty parameter rather than being left out.
        UploadRequest request = HttpRequest.create(PATH)
                .setRequestDesc("开通守护")
                .addParam("anchorId", anchorId == null ? "" : anchorId);
        // The request is bound to the fragment only when one is given; otherwise it is sent
        // unbound.
        if (fragment != null) {
            request.bind(fragment);
        }
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (callback != null) {
                    callback.onSuccess(data.optString("msg", "开通成功"));
                    callback.onCompleted();
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // The base error handling runs first, then fail tells the callback, so transport
                // errors and server refusals reach the page the same way.
                super.onError(errorCode, errorInfo);
                fail(errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                super.onLogicError(errorCode, errorInfo);
                fail(errorInfo);
            }

            private void fail(String message) {
                if (callback != null) {
                    callback.onPayError(message);
                    callback.onCompleted();
                }
            }
        });
    }
}
