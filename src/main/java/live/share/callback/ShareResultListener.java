/*
 * Adapts Umeng's UMShareListener callbacks to typed callbacks that also carry the share dispatcher
 * set through setShare. Each Umeng callback maps its SHARE_MEDIA to a LiveSharePlatform with
 * SharePlatformUtil.toPlatform and forwards to the matching abstract method. beforeShare and
 * onClientNotInstall are not called from here.
 */
package live.share.callback;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.share.dispatch.ShareDispatcher;
import live.share.platform.SharePlatformUtil;
import live.share.platform.ShareTarget;

public abstract class ShareResultListener<T extends ShareDispatcher> implements UMShareListener {

    /**
     * Null until setShare is called, and passed as it is to every callback.
     */
    public T share;

    public ShareResultListener() {
    }

    public abstract void beforeShare(T share, ShareTarget target);

    public abstract void onStart(T share, ShareTarget target);

    public abstract void onShareSuccess(T share, ShareTarget target);

    public abstract void onClientNotInstall(T share, ShareTarget target);

    public abstract void onShareFailed(T share, ShareTarget target, String error);

    public abstract void onSharedCancel(T share, ShareTarget target);

    // 封装友盟的回调
    @Override
    public void onResult(SHARE_MEDIA media) {
        // toPlatform returns null for a media with no matching platform, so the target can be
        // null.
        onShareSuccess(share, SharePlatformUtil.toPlatform(media));
    }

    @Override
    public void onStart(SHARE_MEDIA media) {
        onStart(share, SharePlatformUtil.toPlatform(media));
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The error text is the Throwable's message, which may be null.
        onShareFailed(share, SharePlatformUtil.toPlatform(platform), t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        onSharedCancel(share, SharePlatformUtil.toPlatform(platform));
    }

    public void setShare(T share) {
        this.share = share;
    }
}
