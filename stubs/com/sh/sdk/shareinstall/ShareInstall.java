// Stand-in for the ShareInstall attribution SDK (com.sh.sdk.shareinstall.ShareInstall). No attribution service can be
// reached: install parameters are empty (""), wake-up parameters are the query parameters of the opening intent's
// link as a JSON object ("" when there are none). Answers come on the main thread. First install is kept in
// SharedPreferences.
package com.sh.sdk.shareinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sh.sdk.shareinstall.business.utils.SpUtils;
import com.sh.sdk.shareinstall.config.prefs.PreferenceKeys;
import com.sh.sdk.shareinstall.core.ContextProvider;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

import org.json.JSONObject;

public class ShareInstall {
    private static final ShareInstall INSTANCE = new ShareInstall();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Boolean firstInstall;

    public static ShareInstall getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ContextProvider.getInstance().setContext(context);
        Context c = ContextProvider.getInstance().getContext();
        if (c != null && firstInstall == null) {
            firstInstall = !SpUtils.get(c, PreferenceKeys.STATISTICAL_SP, "install", false);
            SpUtils.put(c, PreferenceKeys.STATISTICAL_SP, "install", true);
        }
    }

    public boolean isFirstInstall() {
        return firstInstall != null && firstInstall;
    }

    public void getInstallParams(final AppGetInstallListener listener) {
        if (listener == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInstallFinish("");
            }
        });
    }

    public void getWakeUpParams(Intent intent, final AppGetWakeUpListener listener) {
        if (listener == null) return;
        final String data = wakeUpData(intent);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetWakeUpFinish(data);
            }
        });
    }

    private static String wakeUpData(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque() || uri.getQueryParameterNames().isEmpty()) return "";
        JSONObject o = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) o.put(name, uri.getQueryParameter(name));
        } catch (Exception e) {
            return "";
        }
        return o.toString();
    }
}
