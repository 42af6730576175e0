/*
 * Base type for the share strategies. Each subclass receives an activity, a result listener and
 * one or more platforms, and decides how to present and send its content. The public text field is
 * what every subclass's ShareAction sends as its share text.
 */
package app.share.dispatch;

import android.app.Activity;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;

import live.share.callback.ShareResultListener;

/**
 * 分享调度
 */
public abstract class ShareDispatcher {
    public String text;

    public abstract void shareToPlatforms(Activity activity, ShareResultListener myShareListener, LiveSharePlatform... platforms);

    public abstract void shareImageToPlatforms(Activity activity, String file, ShareResultListener listener, LiveSharePlatform... platforms);

    public abstract void shareImageToPlatform(Activity activity, String file, ShareResultListener listener, LiveSharePlatform platform);

    public abstract void shareLinkToPlatform(Activity activity, ShareResultListener listener, LiveSharePlatform platform);
}
