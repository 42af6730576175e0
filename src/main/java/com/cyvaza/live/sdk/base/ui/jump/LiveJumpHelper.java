package com.cyvaza.live.sdk.base.ui.jump;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens what a page's banner button points at: a web address in the browser, or an action
 * ({"go":..,"link":..}) through ActionDispatcher.
 */
public final class LiveJumpHelper {

    private LiveJumpHelper() {
    }

    /**
     * @param target a URL or an action JSON
     * @param prefix put before a relative target (a URL scope or an image prefix), may be empty
     */
    public static void jump(Activity activity, String target, String prefix) {
        if (activity == null || TextUtils.isEmpty(target)) {
            return;
        }
        String t = target.trim();
        if (t.startsWith("{")) {
            try {
                ActionDispatcher.dispatch(activity, new JSONObject(t));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        if (!t.startsWith("http://") && !t.startsWith("https://") && !TextUtils.isEmpty(prefix)
                && (prefix.startsWith("http://") || prefix.startsWith("https://"))) {
            t = prefix + t;
        }
        LiveSdkManager.getInstance().getUrlHandler().openWebPage(activity, t);
    }
}
