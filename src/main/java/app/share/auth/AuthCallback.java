/*
 * Adapts the SDK's auth listener to the app's platform type. Each of the four SDK callbacks maps
 * its SHARE_MEDIA to a LiveSharePlatform through SharePlatformUtil.toPlatform. It then calls the
 * matching abstract method and passes the other arguments through unchanged. Subclasses implement
 * only the platform-typed methods and are handed to the SDK as the listener, as AuthHelper does.
 */
package app.share.auth;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import live.share.platform.SharePlatformUtil;

public abstract class AuthCallback implements UMAuthListener {

    public abstract void onAuthStart(LiveSharePlatform authMedia);

    public abstract void onAuthCancel(LiveSharePlatform authMedia, int type);

    public abstract void onAuthComplete(LiveSharePlatform authMedia, int type, Map<String, String> map);

    public abstract void onAuthError(LiveSharePlatform authMedia, int type, Throwable throwable);

    /**
     * The SDK's start callback carries no action type, so onAuthStart receives only the platform.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        onAuthStart(SharePlatformUtil.toPlatform(share_media));
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int type, Map<String, String> map) {
        onAuthComplete(SharePlatformUtil.toPlatform(share_media), type, map);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int type, Throwable throwable) {
        onAuthError(SharePlatformUtil.toPlatform(share_media), type, throwable);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int type) {
        onAuthCancel(SharePlatformUtil.toPlatform(share_media), type);
    }
}
