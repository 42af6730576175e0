/*
 * Shares a web link card built from the public fields, which ContentBuilder or callers fill.
 * shareToPlatforms shows a panel of share targets. A picked LiveSharePlatform closes the panel and
 * is either shared or reported as not installed; any other target shares through its own share
 * method, given this dispatcher and the open panel. shareLinkToPlatform applies the same install
 * rule to one platform. When a listener is given, both paths call its beforeShare first.
 */
package app.share.dispatch;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.cyvaza.common.live.share.ui.LiveSharePanel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import live.share.callback.ShareResultListener;
import live.share.platform.ShareTarget;
import live.share.platform.SharePlatformUtil;

/**
 * 网页分享
 */

public class WebShareDispatcher extends ShareDispatcher {
    /**
     * Public, so callers may set these directly as well as through ContentBuilder; they are read
     * only when a share builds its media.
     */
    public String title;
    public String description;
    public String linkUrl;
    public String imageUrl;
    @DrawableRes
    public int imageResId;
    public File imageFile;

    /**
     * Thumbnail priority: a non-empty imageUrl, then an existing imageFile, then imageResId. For
     * example, a null imageUrl and a file path that no longer exists give the resource image. The
     * card links to linkUrl.
     */
    private UMWeb buildWebMedia(Activity activity) {
        UMImage image;
        if (!TextUtils.isEmpty(imageUrl)) {
            image = new UMImage(activity, imageUrl);
        } else {
            image = (imageFile != null && imageFile.exists())
                    ? new UMImage(activity, imageFile)
                    : new UMImage(activity, imageResId);
        }
        UMWeb media = new UMWeb(linkUrl);
        media.setTitle(title);
        media.setThumb(image);
        media.setDescription(description);
        return media;
    }

    /**
     * When a listener is present, it is bound to this dispatcher before the panel shows.
     */
    private void showSharePanel(Activity activity, ShareResultListener listener, ShareTarget... targets) {
        if (listener != null) {
            listener.setShare(this);
        }
        new LiveSharePanel(activity).setPlatforms(targets).setShareListener(new LiveSharePanel.ShareClickListener() {
            @Override
            public void onShare(LiveSharePanel panel, ShareTarget target) {
                if (listener != null) {
                    listener.beforeShare(WebShareDispatcher.this, target);
                }
                // Only platforms close the panel here; other targets receive it still open.
                if (target instanceof LiveSharePlatform) {
                    panel.dismiss();
                    // Shares unless there is a listener, the platform is marked visible and its
                    // client is not installed; in that case onClientNotInstall is called after the
                    // panel has already closed.
                    if (listener == null ||
                            !((LiveSharePlatform) target).visible || UMShareAPI.get(activity).isInstall(activity, ((LiveSharePlatform) target).shareMedia)) {
                        new ShareAction(activity)
                                .setPlatform(SharePlatformUtil.toShareMedia((LiveSharePlatform) target))
                                .withText(text)
                                .withMedia(buildWebMedia(activity))
                                .setCallback(listener).share();
                    } else {
                        listener.onClientNotInstall(WebShareDispatcher.this, ((LiveSharePlatform) target));
                    }
                } else {
                    target.share(WebShareDispatcher.this, listener, panel);
                }
            }
        }).show();
    }

    @Override
    public void shareToPlatforms(Activity activity, ShareResultListener listener, LiveSharePlatform... platforms) {
        showSharePanel(activity, listener, platforms);
    }

    @Override
    public void shareImageToPlatforms(Activity activity, String file, ShareResultListener listener, LiveSharePlatform... platforms) {
        //not implement
    }

    @Override
    public void shareImageToPlatform(Activity activity, String file, ShareResultListener listener, LiveSharePlatform platform) {
        //not implement
    }


    @Override
    public void shareLinkToPlatform(Activity activity, ShareResultListener listener, LiveSharePlatform platform) {
        if (listener != null) {
            listener.beforeShare(this, platform);
        }
        if (platform instanceof LiveSharePlatform) {
            // Same install rule as the panel path, applied to a single platform.
            if (listener == null ||
                    !(platform).visible || UMShareAPI.get(activity).isInstall(activity, platform.shareMedia)) {
                new ShareAction(activity)
                        .setPlatform(SharePlatformUtil.toShareMedia(platform))
                        .withText(text)
                        .withMedia(buildWebMedia(activity))
                        .setCallback(listener).share();
            } else {
                listener.onClientNotInstall(this, platform);
            }
        } else {
            platform.shareWith(this, listener);
        }
    }

    /**
     * Setters mutate the single instance created with the builder, and build returns it, so one
     * builder always yields the same dispatcher. The inherited text field is not set here.
     */
    public static class ContentBuilder {
        public WebShareDispatcher content = new WebShareDispatcher();

        public WebShareDispatcher build() {
            return content;
        }

        public ContentBuilder setDescription(String description) {
            this.content.description = description;
            return this;
        }

        public ContentBuilder setLinkUrl(String url) {
            this.content.linkUrl = url;
            return this;
        }

        public ContentBuilder setImageFile(File file) {
            this.content.imageFile = file;
            return this;
        }

        public ContentBuilder setImageUrl(String url) {
            this.content.imageUrl = url;
            return this;
        }

        public ContentBuilder setImageResId(@DrawableRes int resId) {
            this.content.imageResId = resId;
            return this;
        }

        public ContentBuilder setTitle(String title) {
            this.content.title = title;
            return this;
        }
    }

}
