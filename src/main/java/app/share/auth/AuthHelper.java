/*
 * Asks the SDK for a platform's user info for this activity; the given AuthCallback receives the
 * results already mapped to LiveSharePlatform.
 */
package app.share.auth;

import android.app.Activity;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.umeng.socialize.UMShareAPI;

/**
 * 授权辅助类
 */

public class AuthHelper {

    public static void fetchPlatformInfo(Activity activity, LiveSharePlatform platform, AuthCallback authCB) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform.shareMedia, authCB);
    }
}
