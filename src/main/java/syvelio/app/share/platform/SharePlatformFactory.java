package syvelio.app.share.platform;

/**
 * The share platform of a name the web pages send ("wechat", "wechat_circle"/"timeline", "wechat_mini",
 * "qq", "qzone", "weibo"/"sina"; also the enum's own names, in any case). An unknown name gives WECHAT.
 */
public final class SharePlatformFactory
{
    private SharePlatformFactory()
    {
    }

    public static MageSharePlatform create(String name)
    {
        if (name == null)
            return MageSharePlatform.WECHAT;
        String n = name.trim().toUpperCase();
        switch (n)
        {
            case "WECHAT_CIRCLE":
            case "WECHATCIRCLE":
            case "CIRCLE":
            case "TIMELINE":
            case "WEIXIN_CIRCLE":
                return MageSharePlatform.WECHAT_CIRCLE;
            case "WECHAT_MINI":
            case "MINI":
            case "MINIPROGRAM":
            case "MINI_PROGRAM":
                return MageSharePlatform.WECHAT_MINI;
            case "QQ":
                return MageSharePlatform.QQ;
            case "QZONE":
                return MageSharePlatform.QZONE;
            case "WEIBO":
            case "SINA":
                return MageSharePlatform.WEIBO;
            default:
                return MageSharePlatform.WECHAT;
        }
    }
}
