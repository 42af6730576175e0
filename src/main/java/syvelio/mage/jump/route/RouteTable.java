package syvelio.mage.jump.route;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Route name -> screen. A name is looked up, in this order:
 * 1. the table below (the app's route names, e.g. "main_1001"), and names added with register();
 * 2. a full class name ("com.x.FooActivity");
 * 3. a simple class name ("LGCSLoginActivity") among the activities in the app's manifest.
 * Unknown names give null.
 */
public final class RouteTable
{
    private static final Map<String, String> routes = new HashMap<>();

    static
    {
        // 主页 / 注册
        routes.put("main_1001", "com.cyvaza.courtship.main.activity.MainActivity");
        routes.put("Register_1001", "com.cyvaza.courtship.login.activity.LGUserDataSetUpActivity");
        // 匹配：关注列表、个人主页
        routes.put("match_1003", "com.cyvaza.courtship.match.activity.CSMFollowedListActivity");
        routes.put("match_1004", "com.cyvaza.courtship.match.activity.CSMPersonalCenterActivity");
        // 相册
        // GalleryOptions (FS pages) sets FlowersGalleryBaseActivity.pickSession before opening it
        routes.put("albums_2480001", "com.cyvaza.live.flowers.framework.gallery.activities.FlowersAlbums");
        // H5
        routes.put("LSDK_WebBrowser", "com.cyvaza.live.sdk.base.ui.livewebview.browser.LiveCommonBrowser");
        // 直播间
        routes.put("LSDKHNLiveRoom", "com.cyvaza.courtship.live.HNLiveRoomActivityImpl");
        routes.put("DateRoom_1002", "com.cyvaza.courtship.live.HNLiveRoomActivityImpl");
        routes.put("LSDKLiveRoom", "com.cyvaza.courtship.live.HNLiveRoomActivityImpl");
        // the single-anchor room: the CS list's route opens the SDK's single room (the CS copy,
        // courtship.singlelive.SingleLiveRoomActivityImpl, builds too, but no code of the app names it for a route)
        routes.put("LSDKSingleLiveRoom", "com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.HNSingleLiveRoomActivityImpl");
        routes.put("HNLSDKSingleLiveRoom", "com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.HNSingleLiveRoomActivityImpl");
        routes.put("LSDKSevenLiveRoom", "com.cyvaza.live.sdk.hn.ui.sevenroom.HNSevenLiveRoomActivity");
        routes.put("LSDKFxSevenLiveRoom", "com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.HNFxSevenLiveRoomActivity");
        // 开播
        routes.put("hn_startLive", "com.cyvaza.live.sdk.hn.ui.hnlivestart.HNLiveEntertainmentStartActivity");
        // 情侣认证结果
        routes.put("CertMatchMaker_1001", "com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.certpresenters.HNCertLoversSucessActivity");
        // 同名多处的页面：取本应用的那个
        routes.put("ImagePreviewActivity", "com.cyvaza.courtship.im.preview.ImagePreviewActivity");
        routes.put("MediaBrowser", "com.cyvaza.live.flowers.photoalbum.activity.FS_MediaBrowser");
    }

    private RouteTable()
    {
    }

    public static synchronized void register(String route, String className)
    {
        if (route != null && className != null)
            routes.put(route, className);
    }

    public static synchronized String getClassName(String route)
    {
        return routes.get(route);
    }

    /**
     * The class name a route leads to, or null.
     */
    public static String resolveClassName(Context context, String route)
    {
        if (route == null || route.length() == 0)
            return null;

        String name = getClassName(route);
        if (name != null)
            return name;

        if (route.indexOf('.') > 0)
            return route;

        return findManifestActivity(context, route);
    }

    /**
     * The Activity class a route leads to, or null when the name is unknown or the class is not in
     * the program.
     */
    public static Class<?> resolve(Context context, String route)
    {
        String name = resolveClassName(context, route);
        if (name == null)
            return null;
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException | LinkageError e)
        {
            return null;
        }
    }

    /**
     * The activity of the manifest whose simple class name is the given one.
     */
    public static String findManifestActivity(Context context, String simpleName)
    {
        if (context == null || simpleName == null)
            return null;
        try
        {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info == null || info.activities == null)
                return null;
            for (ActivityInfo activity : info.activities)
            {
                String n = activity.name;
                if (n != null && (n.equals(simpleName) || n.endsWith("." + simpleName)))
                    return n.startsWith(".") ? context.getPackageName() + n : n;
            }
        }
        catch (Exception ignored)
        {
        }
        return null;
    }
}
