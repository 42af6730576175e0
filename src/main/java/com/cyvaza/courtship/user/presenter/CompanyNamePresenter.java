/*
 * Requests a user's company name and reports it to a listener. The uid is sent as forUid next to
 * the common params. The listener is read when the answer arrives, and with no listener the answer
 * is dropped. An unparsable answer, onFail and onError all go to onCompanyNameFailed.
 */
package com.cyvaza.courtship.user.presenter;

import android.content.Context;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.user.listener.CompanyNameListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：取用户所属企业（渠道用户的企业）名称；data: {"companyName":"..."}
 */
public class CompanyNamePresenter {

    public static final String COMPANY_NAME_PATH = "/hnlive/user/companyName";

    private CompanyNameListener listener;

    public void setCompanyNameListener(CompanyNameListener listener) {
        this.listener = listener;
    }

    public void requestCompanyName(Context context, String uid) {
        ApiClient.create(context, COMPANY_NAME_PATH)
                .withCommonParams()
                .addParam("forUid", uid)
                .setRequestDesc("所属企业")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        if (listener == null) return;
                        try {
                            // optString gives "" when companyName is absent. For example, {}
                            // reports "" as loaded, not as a failure.
                            listener.onCompanyNameLoaded(new JSONObject(data).optString("companyName"));
                        } catch (JSONException e) {
                            listener.onCompanyNameFailed("数据错误");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (listener != null) listener.onCompanyNameFailed(msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The numeric code is dropped; only the message reaches the listener.
                        if (listener != null) listener.onCompanyNameFailed(msg);
                    }
                });
    }
}
