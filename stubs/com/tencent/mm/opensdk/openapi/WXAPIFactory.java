// Stand-in for the WeChat open SDK's factory (com.tencent.mm.opensdk.openapi.WXAPIFactory). There is no WeChat app on
// this device: the API says WeChat is not installed and sends nothing, so nothing is ever paid through it. Only a
// test's own call to setWeChatInstalled(true) changes that; sent requests are then kept for the test to read (the
// answer would come back through the app's own entry activity, which the test drives itself).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static volatile boolean installed;
    private static final List<BaseReq> sent = new ArrayList<>();

    /** For tests: whether the API says WeChat is installed. */
    public static void setWeChatInstalled(boolean value) {
        installed = value;
    }

    /** For tests: the requests sent while "installed". */
    public static synchronized List<BaseReq> getSentRequests() {
        return new ArrayList<>(sent);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed || req == null || !req.checkArgs()) return false;
                synchronized (WXAPIFactory.class) {
                    sent.add(req);
                }
                return true;
            }

            @Override
            public void unregisterApp() {
                registered = null;
            }
        };
    }
}
