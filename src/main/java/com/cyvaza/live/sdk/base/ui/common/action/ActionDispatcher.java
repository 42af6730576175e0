package com.cyvaza.live.sdk.base.ui.common.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import org.json.JSONObject;

/**
 * Carries out an action that the server put in a message or a page: {"go": "&lt;page code&gt;",
 * "link": "&lt;url&gt;", ...}. A link opens in the browser, a page code is opened by the host app
 * (LiveSdkManager's listener, handleLink).
 */
public final class ActionDispatcher {

    private ActionDispatcher() {
    }

    /**
     * @param owner  the Activity, Fragment, View or Context the action starts from
     * @param action the action object; nothing happens for null
     * @return true when there was something to do
     */
    public static boolean dispatch(Object owner, JSONObject action) {
        Context context = contextOf(owner);
        if (context == null || action == null) {
            return false;
        }
        String link = action.optString("link", "");
        String go = action.optString("go", "");
        if (link.isEmpty() && go.isEmpty()) {
            link = action.optString("url", "");
        }
        if (link.isEmpty() && go.isEmpty()) {
            return false;
        }
        LiveSdkManager.getInstance().getLinkHandler().handleLink(context, link, go, action.toString());
        return true;
    }

    static Context contextOf(Object owner) {
        if (owner instanceof Fragment) {
            return ((Fragment) owner).getActivity();
        }
        if (owner instanceof Activity || owner instanceof Context) {
            return (Context) owner;
        }
        if (owner instanceof View) {
            return ((View) owner).getContext();
        }
        return null;
    }
}
