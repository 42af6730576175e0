/*
 * Shares a mini-program card. MiniProgramBuilder fills the fields, and buildMiniProgramMedia turns
 * them into the SDK's mini-program media on each share. Each ShareAction sends that media with the
 * inherited text. shareToPlatforms shows a panel and treats the picked target as a platform.
 * shareLinkToPlatform handles one platform without a panel. Both apply the same install rule and
 * report through the optional listener: beforeShare before each attempt, onClientNotInstall when
 * the client app is missing.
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
import com.umeng.socialize.media.UMMin;

import java.io.File;

import live.share.callback.ShareResultListener;
import live.share.platform.ShareTarget;
import live.share.platform.SharePlatformUtil;

/**
 * 小程序分享
 */

public class MiniProgramDispatcher extends ShareDispatcher {
    /**
     * Card fields are set only through MiniProgramBuilder and copied into the media unchanged when
     * a share starts.
     */
    private String title;
    private String description;
    private String linkUrl;
    private String thumbUrl;
    /**
     * Last-resort thumbnail, used only when thumbUrl is empty and imageFile is null or missing;
     * stays 0 if never set.
     */
    @DrawableRes
    private int imageResId;
    private File imageFile;
    private String userName;
    private String path;

    /**
     * Builds a new media object on every call, so builder changes made before a share are picked
     * up.
     */
    public UMMin buildMiniProgramMedia(Activity activity) {
        UMMin media = new UMMin(linkUrl);
        media.setThumb(buildImage(activity));
        media.setTitle(title);
        media.setDescription(description);
        media.setPath(path);
        media.setUserName(userName);
        return media;
    }

    /**
     * Thumbnail priority: a non-empty thumbUrl wins, then an existing imageFile, then imageResId.
     * For example, thumbUrl "" with a file that has been deleted falls through to the resource id.
     */
    private UMImage buildImage(Activity activity) {
        UMImage image;
        if (!TextUtils.isEmpty(thumbUrl)) {
            image = new UMImage(activity, thumbUrl);
        } else {
            image = (imageFile != null && imageFile.exists())
                    ? new UMImage(activity, imageFile)
                    : new UMImage(activity, imageResId);
        }
        return image;
    }

    /**
     * Binds the listener to this dispatcher before the panel appears, so it already holds the
     * dispatcher when the share callbacks arrive.
     */
    private void showSharePanel(Activity activity, ShareResultListener listener, ShareTarget... targets) {
        if (listener != null) {
            listener.setShare(this);
        }
        new LiveSharePanel(activity).setPlatforms(targets).setShareListener(new LiveSharePanel.ShareClickListener() {
            @Override
            public void onShare(LiveSharePanel panel, ShareTarget target) {
                if (listener != null) {
                    // Runs on every pick, even when the client later turns out to be missing.
                    listener.beforeShare(MiniProgramDispatcher.this, target);
                }
                if (target instanceof ShareTarget) {
                    // The panel closes before either the share or the not-installed report.
                    panel.dismiss();
                    // Shares when there is no listener, when the platform's visible flag is false
                    // (no install check), or when its client is installed. Only a visible platform
                    // with a listener and a missing client goes to onClientNotInstall.
                    if (listener == null ||
                            !((LiveSharePlatform) target).visible
                            || UMShareAPI.get(activity).isInstall(activity, ((LiveSharePlatform) target).shareMedia)) {
                        new ShareAction(activity)
                                .setPlatform(SharePlatformUtil.toShareMedia((LiveSharePlatform) target))
                                .withText(text)
                                .withMedia(MiniProgramDispatcher.this.buildMiniProgramMedia(activity))
                                .setCallback(listener).share();
                    } else {
                        listener.onClientNotInstall(MiniProgramDispatcher.this, target);
                    }
                } else {
                    target.share(MiniProgramDispatcher.this, listener, panel);
                }
            }
        }).show();
    }

    @Override
    public void shareToPlatforms(Activity activity, ShareResultListener listener, LiveSharePlatform... platforms) {
        // The platforms are passed to the panel as its share targets.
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
        // Same rule as the panel path, but with no panel: notify first, then either report a
        // missing client or share.
        if (listener != null) {
            listener.beforeShare(this, platform);
        }
        if (platform instanceof LiveSharePlatform) {
            // instanceof is false for null, so this also requires a listener; with no listener the
            // install check is skipped and the share goes ahead.
            if (listener instanceof ShareResultListener
                    && platform.visible
                    && !UMShareAPI.get(activity).isInstall(activity, platform.shareMedia)) {
                listener.onClientNotInstall(this, platform);
                return;
            }
            new ShareAction(activity)
                    .setPlatform(SharePlatformUtil.toShareMedia(platform))
                    .withText(text)
                    .withMedia(buildMiniProgramMedia(activity))
                    .setCallback(listener).share();
        }
    }

    /**
     * Every setter writes into one dispatcher created with the builder, and build returns that
     * same instance. Setters called after build therefore still change it. The inherited text
     * field is not set here and is left for the caller to assign on the result.
     */
    public static class MiniProgramBuilder {
        public MiniProgramDispatcher content = new MiniProgramDispatcher();

        public MiniProgramDispatcher build() {
            return content;
        }

        public MiniProgramBuilder setDescription(String description) {
            this.content.description = description;
            return this;
        }

        public MiniProgramBuilder setLinkUrl(String url) {
            this.content.linkUrl = url;
            return this;
        }

        public MiniProgramBuilder setPath(String path) {
            this.content.path = path;
            return this;
        }

        public MiniProgramBuilder setImageFile(File file) {
            this.content.imageFile = file;
            return this;
        }

        public MiniProgramBuilder setThumbUrl(String url) {
            this.content.thumbUrl = url;
            return this;
        }

        public MiniProgramBuilder setImageResId(@DrawableRes int resId) {
            this.content.imageResId = resId;
            return this;
        }

        public MiniProgramBuilder setTitle(String title) {
            this.content.title = title;
            return this;
        }

        public MiniProgramBuilder setUserName(String userName) {
            this.content.userName = userName;
            return this;
        }
    }
}
