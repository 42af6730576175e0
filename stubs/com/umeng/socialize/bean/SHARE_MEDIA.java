// Stand-in for Umeng share's platform enum (com.umeng.socialize.bean.SHARE_MEDIA); convertToEmun(name) is the SDK's
// name-to-platform lookup (null for an unknown name).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, SMS, EMAIL, MORE;

    public static SHARE_MEDIA convertToEmun(String name) {
        if (name == null) return null;
        for (SHARE_MEDIA m : values()) {
            if (m.name().equalsIgnoreCase(name.trim())) return m;
        }
        return null;
    }
}
