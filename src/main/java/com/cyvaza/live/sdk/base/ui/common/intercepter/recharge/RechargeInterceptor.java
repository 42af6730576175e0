package com.cyvaza.live.sdk.base.ui.common.intercepter.recharge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.common.intercepter.InterceptorUtils;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens the recharge (or guard purchase) flow: asks the LIVE-API ({@value #PATH}) which layer to
 * show for the user and shows it (InterceptorUtils). The answer's data is an action
 * {"go":"live_1107","link":{..products..}}; a data object with products and no "go" is shown as the
 * recharge panel.
 */
public class RechargeInterceptor {

    public static final String PATH = "hylive/api/current/intercept";

    /**
     * @param showLoading whether the page shows its loading state meanwhile (kept with the request)
     * @param owner       the Activity or Fragment that asks
     * @param type        what is bought ("recharge", ...)
     */
    public void intercept(boolean showLoading, Object owner, String type, String propId, String roomId, String otherParams) {
        UploadRequest request = HttpRequest.create(PATH).bind(owner).setRequestDesc("获取拦截层")
                .addParam("type", type)
                .addParam("propId", propId)
                .addParam("roomId", roomId)
                .addParam("otherParams", otherParams);
        if (showLoading) {
            request.addParam("showLoading", "1");
        }
        send(owner, request);
    }

    /** The guard purchase for a user: source is the page (or room) it starts from. */
    public void intercept(Object owner, String source, String uid) {
        UploadRequest request = HttpRequest.create(PATH).bind(owner).setRequestDesc("获取守护拦截层")
                .addParam("type", "guard")
                .addParam("source", source)
                .addParam("toUid", uid);
        send(owner, request);
    }

    /** From a web page (JS "live_cmd_1"): each key of link is sent as a parameter. */
    public void intercept(Activity browser, JSONObject link) {
        UploadRequest request = HttpRequest.create(PATH).bind(browser).setRequestDesc("获取拦截层");
        if (link != null) {
            for (Iterator<String> it = link.keys(); it.hasNext(); ) {
                String key = it.next();
                request.addParam(key, link.optString(key));
            }
        }
        send(browser, request);
    }

    private void send(final Object owner, UploadRequest request) {
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                Activity activity = activityOf(owner);
                if (activity == null || data == null) {
                    return;
                }
                if (!TextUtils.isEmpty(data.optString("go", ""))) {
                    InterceptorUtils.dispatch(activity, data);
                } else if (data.has("products")) {
                    InterceptorUtils.showLayer(activity, InterceptorUtils.LAYER_RECHARGE, data);
                }
            }
        });
    }

    static Activity activityOf(Object owner) {
        if (owner instanceof Fragment) {
            return ((Fragment) owner).getActivity();
        }
        if (owner instanceof Activity) {
            return (Activity) owner;
        }
        if (owner instanceof Context) {
            return null;
        }
        return null;
    }
}
