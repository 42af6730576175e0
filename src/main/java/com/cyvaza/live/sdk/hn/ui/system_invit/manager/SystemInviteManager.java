package com.cyvaza.live.sdk.hn.ui.system_invit.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's answer to a system invitation: accepting runs the invitation's action (acceptData, a
 * JSON action such as entering the inviting room); rejecting drops it (the layer closes itself).
 */
public class SystemInviteManager {

    private static final SystemInviteManager INSTANCE = new SystemInviteManager();

    public static SystemInviteManager getInstance() {
        return INSTANCE;
    }

    public void accept(Activity activity, String acceptData) {
        if (activity == null || TextUtils.isEmpty(acceptData)) return;
        try {
            ActionDispatcher.dispatch(activity, new JSONObject(acceptData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The invitation is declined: nothing is run. */
    public void reject(Activity activity) {
    }
}
