package syvelio.app.share;

import android.content.Context;
import android.text.TextUtils;

/**
 * The share SDK settings the app gives at start-up: the share service's app key and the WeChat and
 * QQ app ids with their secrets. A platform can be shared to only once its ids are set.
 */
public final class ShareConfig
{
    private static Context appContext;

    private static String appKey = "";

    private static String weChatAppId = "";

    private static String weChatAppSecret = "";

    private static String qqAppId = "";

    private static String qqAppKey = "";

    private ShareConfig()
    {
    }

    public static void init(Context context, String key)
    {
        appContext = context == null ? null : context.getApplicationContext();
        appKey = key == null ? "" : key;
    }

    public static void setWeChat(String appId, String appSecret)
    {
        weChatAppId = appId == null ? "" : appId;
        weChatAppSecret = appSecret == null ? "" : appSecret;
    }

    public static void setQQ(String appId, String appKeyValue)
    {
        qqAppId = appId == null ? "" : appId;
        qqAppKey = appKeyValue == null ? "" : appKeyValue;
    }

    public static Context getContext()
    {
        return appContext;
    }

    public static String getAppKey()
    {
        return appKey;
    }

    public static String getWeChatAppId()
    {
        return weChatAppId;
    }

    public static String getWeChatAppSecret()
    {
        return weChatAppSecret;
    }

    public static String getQQAppId()
    {
        return qqAppId;
    }

    public static String getQQAppKey()
    {
        return qqAppKey;
    }

    public static boolean isInitialized()
    {
        return appContext != null;
    }

    public static boolean isWeChatReady()
    {
        return !TextUtils.isEmpty(weChatAppId);
    }

    public static boolean isQQReady()
    {
        return !TextUtils.isEmpty(qqAppId);
    }
}
