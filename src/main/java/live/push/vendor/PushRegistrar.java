/*
 * Registers the device with vendor push services chosen by the phone brand, through a shared
 * instance from getInstance. register stores appId and appKey in static fields and runs each
 * matching vendor step. It then installs a logger for the Xiaomi SDK and returns the same
 * instance. The appId argument also picks the key set from PushVendorKeys.
 */
package live.push.vendor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.cyvaza.common.live.push.pushplatform.HUAWEIPushReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.push.callback.OppoPushCallback;
import app.push.callback.RegisterIdListener;
import app.util.DeviceUtil;

import java.util.Locale;

/**
 * 第三方 sdk 的注册
 *
 */
public class PushRegistrar {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PushRegistrar instance;
    /**
     * These are static, so every instance shares them. The vivo callback reads them when it fires,
     * not when register ran.
     */
    public static String appId;
    public static String appKey;

    public static PushRegistrar getInstance() {
        if (instance == null) {
            instance = new PushRegistrar();
        }
        return instance;
    }

    /**
     * 第三方推送 register
     */
    public PushRegistrar register(final Context context, final Activity activity, String appId,  String appKey, final RegisterIdListener listener, OppoPushCallback oppoPushCallback) {
        this.appId = appId;
        this.appKey = appKey;

        if ("XIAOMI".equals(DeviceUtil.getBrand().toUpperCase(Locale.ROOT))) {
            MiPushClient.registerPush(context, PushVendorKeys.getXiaomiAppId(appId), PushVendorKeys.getXiaomiAppKey(appId));
        }

        if ("HUAWEI".equals(DeviceUtil.getBrand().toUpperCase(Locale.ROOT))) {
            // Hands over the receiver's token before registering with the stored appId and appKey.
            PushClientManager.getInstance().setToken(HUAWEIPushReceiver.HUAWEI_PUSH_TOKEN);
            PushClientManager.getInstance().register(this.appId, this.appKey);
        }

        if (MzSystemUtils.isBrandMeizu(context)) {
            PushManager.register(context, PushVendorKeys.getMeizuAppId(appId), PushVendorKeys.getMeizuAppKey(appId));
        }

        /* vivo push */
        if ("VIVO".equals(DeviceUtil.getBrand().toUpperCase(Locale.ROOT))) {
            PushClient.getInstance(context).initialize();
            // 打开push开关
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // State 0 means the push switch opened. Only then is the regId fetched, passed
                    // on and reported to the listener, which may be null; any other state is only
                    // logged.
                    if (state == 0) {
                        final String regId = PushClient.getInstance(context).getRegId();
                        Log.i("imPushManger", "vivopush open vivo push success regId = " + regId);
                        PushClientManager.getInstance().setToken(regId);
                        PushClientManager.getInstance().register(PushRegistrar.this.appId, PushRegistrar.this.appKey);
                        if (listener != null) {
                            listener.onRegisterId(regId);
                        }
                    } else {
                        Log.i("imPushManger", "vivopush open vivo push fail state = " + state);
                    }
                }
            });
        }

        // OPPO registration also requires isSupportPush to be true. The caller's callback receives
        // the result.
        if ("OPPO".equals(DeviceUtil.getBrand().toUpperCase(Locale.ROOT))
                && HeytapPushManager.isSupportPush()) {
            HeytapPushManager.register(context, PushVendorKeys.getOppoAppKey(PushRegistrar.this.appId ),
                    PushVendorKeys.getOppoAppSecret( PushRegistrar.this.appId), oppoPushCallback);
        }

        // Runs for every brand and routes the Xiaomi SDK log output to Logcat under the
        // imPushManger tag.
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                Log.i("imPushManger", "setTag---" + tag);
            }

            @Override
            public void log(String content, Throwable t) {
                Log.i("imPushManger", "log1---" + content + "-----" + t);
            }

            @Override
            public void log(String content) {
                Log.i("imPushManger", "log2---" + content);
            }
        });

        // Returning this lets calls be chained.
        return this;
    }

}
