package com.cyvaza.live.sdk.hn.ui.helper.lifecycle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.live.im.manager.ImManager;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

/**
 * Binds a host page to the live SDK while the page is visible (attach in onResume, detach in onPause):
 * the SDK knows the page in front, and the page answers the IM's forced-offline notice (the account logged in
 * elsewhere, or its IM ticket expired) by opening the login page with isForceOffline, which shows the tip there.
 */
public class LiveLifecycleBinder {

    /** Route name of the login page. */
    public static final String LOGIN_PAGE = "com.cyvaza.courtship.login.activity.LGCSLoginActivity";

    private final Activity activity;

    private boolean attached;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ImManager.ACTION_FORCE_OFFLINE.equals(intent.getAction())) {
                onForceOffline();
            }
        }
    };

    public LiveLifecycleBinder(Activity activity) {
        this.activity = activity;
    }

    public void attach() {
        if (attached || activity == null) {
            return;
        }
        attached = true;
        LiveSdkManager.getInstance().onPageResume(activity, LiveSdkManager.LIVE_MODE_DEFAULT);
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(receiver, new IntentFilter(ImManager.ACTION_FORCE_OFFLINE));
    }

    public void detach() {
        if (!attached) {
            return;
        }
        attached = false;
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    public void resume() {
        attach();
    }

    public void pause() {
        detach();
    }

    public boolean isAttached() {
        return attached;
    }

    private void onForceOffline() {
        if (activity.isFinishing()) {
            return;
        }
        detach();
        Intent intent = new Intent();
        intent.setClassName(activity, LOGIN_PAGE);
        intent.putExtra("isForceOffline", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
