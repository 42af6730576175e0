/*
 * Static wrapper over the Umeng social SDK. initUmeng initializes the SDK. The config methods
 * register each platform's app key and secret with PlatformConfig. onActivityResult passes the
 * activity's result to the SDK instance for that activity, so shares and auth flows started there
 * can finish.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * 分享sdk的相关接口
 */

public class ShareSdk {

    public static void initUmeng(Context applicationContext, String channel) {
        // Only the context and the caller's string vary; the other three arguments are fixed
        // literals passed straight to the SDK.
        UMConfigure.init(applicationContext, channel, "umeng", 1, "");
    }

    public static void configWeixin(String key, String secret) {
        PlatformConfig.setWeixin(key, secret);
    }

    public static void configQQZone(String key, String secret) {
        PlatformConfig.setQQZone(key, secret);
    }

    public static void configSinaWeibo(String key, String secret, String appUrl) {
        PlatformConfig.setSinaWeibo(key, secret, appUrl);
    }


    public static void configQQZoneAlt(String key, String secret) {
        PlatformConfig.setQQZone(key, secret);
    }


    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The SDK is looked up for this activity, so call this from that same activity's result
        // callback; otherwise the pending share or auth listener is never answered.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /** The name the live-room pages call onActivityResult by. */
    public static void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(activity, requestCode, resultCode, data);
    }
}
