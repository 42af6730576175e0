// Stand-in for Umeng share's platform keys (com.umeng.socialize.PlatformConfig): keeps them.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> keys = new HashMap<>();

    public static void setWeixin(String appId, String secret) {
        // Only stored in the map, replacing earlier keys; nothing registers them with any
        // platform.
        keys.put("WEIXIN", new String[]{appId, secret});
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put("QQ", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String secret, String redirectUrl) {
        keys.put("SINA", new String[]{appKey, secret, redirectUrl});
    }

    public static String[] getKeys(String platform) {
        return keys.get(platform);
    }
}
