package com.cyvaza.live.sdk.base.ui.common.intercepter.url;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.common.intercepter.InterceptorUtils;

import org.json.JSONObject;

/**
 * Shows the intercept layer that a page's link names (go = a layer code), with the link's content.
 *
 * @param <T> what it is shown from: an Activity or a Fragment
 */
public class UrlInterceptor<T> {

    private final String go;
    private JSONObject params;

    public UrlInterceptor(String go) {
        this.go = go;
    }

    /** The action the code came in ({"go":..,"link":{..}}). */
    public UrlInterceptor<T> setParams(JSONObject params) {
        this.params = params;
        return this;
    }

    /** Shows the layer; false when the owner has no page or the code is no layer. */
    public boolean intercept(T owner) {
        Activity activity = owner instanceof Fragment ? ((Fragment) owner).getActivity()
                : owner instanceof Activity ? (Activity) owner : null;
        if (activity == null) {
            return false;
        }
        JSONObject link = params == null ? null : params.optJSONObject("link");
        return InterceptorUtils.showLayer(activity, go, link != null ? link : params);
    }
}
