/*
 * Converts between share platform names, LiveSharePlatform values and Umeng SHARE_MEDIA values.
 * Names map to platforms through a fixed, case-sensitive table. A platform maps to a media through
 * its shareMedia field, and toPlatform searches that field in reverse.
 */
package live.share.platform;

import android.text.TextUtils;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享的平台扇子和友盟库的平台转换工具类
 *
 */
public class SharePlatformUtil {

    /**
     * 将自定义的分享平台转换为友盟库可以识别的分享平台
     */
    public static SHARE_MEDIA toShareMedia(LiveSharePlatform platform) {
        return platform.shareMedia;
    }

    public static SHARE_MEDIA parseShareMedia(String platform) {
        return SHARE_MEDIA.convertToEmun(platform);
    }

    public static SHARE_MEDIA[] parseShareMediaArray(String... platforms) {
        SHARE_MEDIA[] medias = new SHARE_MEDIA[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            medias[i] = SHARE_MEDIA.convertToEmun(platforms[i]);
        }
        return medias;
    }

    /**
     * An empty or null name gives null, as does any name outside the five known ones; "qq" gives
     * QQ, but "QQ" gives null.
     */
    public static LiveSharePlatform parsePlatform(String platform) {
        if (TextUtils.isEmpty(platform)) {
            return null;
        }
        if (platform.equals("wx_circle")) {
            return LiveSharePlatform.WECHAT_CIRCLE;
        }
        if (platform.equals("wechat")) {
            return LiveSharePlatform.WECHAT;
        }

        if (platform.equals("qq")) {
            return LiveSharePlatform.QQ;
        }

        if (platform.equals("qzone")) {
            return LiveSharePlatform.QZONE;
        }

        if (platform.equals("wechat_mini")) {
            return LiveSharePlatform.WECHAT_MINI;
        }

        return null;
    }

    public static LiveSharePlatform[] parsePlatforms(String... platforms) {
        // Keeps the input order and length and leaves null at each unknown name, so ("qq", "x")
        // gives [QQ, null].
        LiveSharePlatform[] sharePlatforms = new LiveSharePlatform[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            sharePlatforms[i] = parsePlatform(platforms[i]);
        }
        return sharePlatforms;
    }


    /**
     * 将友盟库的分享平台转换为自定义的分享平台
     */
    public static LiveSharePlatform toPlatform(SHARE_MEDIA shareMedia) {
        // Scans the values in declaration order and returns the first whose shareMedia matches, or
        // null when none does.
        for (LiveSharePlatform platform : LiveSharePlatform.values()) {
            if (platform.shareMedia == shareMedia) return platform;
        }
        return null;
    }
}
