package syvelio.app.pay;

import android.text.TextUtils;

/**
 * The pay settings the app gives at start-up: the merchant's partner and seller ids (Alipay) and
 * the WeChat app id that WeChat Pay is opened with.
 */
public final class PayConfig
{
    private static String partnerId = "";

    private static String sellerId = "";

    private static String wechatAppId = "";

    private PayConfig()
    {
    }

    public static void setPartnerId(String id)
    {
        partnerId = id == null ? "" : id;
    }

    public static String getPartnerId()
    {
        return partnerId;
    }

    public static void setSellerId(String id)
    {
        sellerId = id == null ? "" : id;
    }

    public static String getSellerId()
    {
        return sellerId;
    }

    public static void setWechatAppId(String id)
    {
        wechatAppId = id == null ? "" : id;
    }

    public static String getWechatAppId()
    {
        return wechatAppId;
    }

    /** WeChat Pay can be opened only once an app id is set. */
    public static boolean isWechatPayReady()
    {
        return !TextUtils.isEmpty(wechatAppId);
    }

    /** Alipay needs both merchant ids. */
    public static boolean isAlipayReady()
    {
        return !TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(sellerId);
    }
}
