/*
 * Shares content described either by each platform's tag string or by a local image file. The
 * panel methods store the activity and listener, register this dispatcher with the listener and
 * show a LiveSharePanel. On a pick, a visible platform whose client is missing goes to
 * onClientNotInstall. Otherwise the WeChat mini-program entry gets a card parsed from its JSON
 * tag, and other platforms get a web card or the image. The single-platform methods share at once.
 * The media helpers read the activity field, so every entry point sets it before building media.
 */
package app.share.dispatch;

import android.app.Activity;
import android.content.DialogInterface;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.cyvaza.common.live.share.ui.LiveSharePanel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import app.util.FileUtils;

import java.io.File;

import live.share.callback.ShareResultListener;
import live.share.platform.SharePlatformUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengDispatcher extends ShareDispatcher {
    /**
     * Read by the media helpers as the UMImage context; each public share method assigns it before
     * any media is built.
     */
    private Activity activity;
    private ShareResultListener callback;
    private LiveSharePlatform platform;

    /**
     * Returns null when the path is not an existing file, and that null goes straight into
     * withMedia. The same file serves as both the image and its thumbnail.
     */
    private UMImage createImageMedia(String file) {
        UMImage image = null;
        if (FileUtils.isFileExists(file)) {
            File imageFile = new File(file);
            image = new UMImage(activity, imageFile);
            image.setThumb(new UMImage(activity, imageFile));
        }
        return image;
    }

    /**
     * Reads six string keys from the tag JSON: title, description, thumbUrl, linkUrl, path and
     * userName. If the tag isn't valid JSON or any key is missing, getString throws before the
     * card is created. The stack trace is printed and null is returned, so the share proceeds with
     * null media.
     */
    private UMMin parseMiniProgramMedia(String tag) {
        UMMin mini = null;
        try {
            JSONObject json = new JSONObject(tag);
            String title = json.getString("title");
            String description = json.getString("description");
            String thumbUrl = json.getString("thumbUrl");
            String linkUrl = json.getString("linkUrl");
            String miniPath = json.getString("path");
            String userName = json.getString("userName");
            UMImage thumbImage = new UMImage(activity, thumbUrl);
            mini = new UMMin(linkUrl);
            mini.setThumb(thumbImage);
            mini.setTitle(title);
            mini.setDescription(description);
            mini.setPath(miniPath);
            mini.setUserName(userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mini;
    }

    /**
     * Same pattern for a web card, using the keys title, content, logoUrl and shareUrl. content
     * becomes the description and logoUrl the thumbnail; any JSON failure yields null.
     */
    private UMWeb parseWebMedia(String tag) {
        UMWeb web = null;
        try {
            JSONObject json = new JSONObject(tag);
            String title = json.getString("title");
            String desc = json.getString("content");
            String iconUrl = json.getString("logoUrl");
            String target = json.getString("shareUrl");
            UMImage image = new UMImage(activity, iconUrl);
            web = new UMWeb(target);
            web.setTitle(title);
            web.setThumb(image);
            web.setDescription(desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return web;
    }

    @Override
    public void shareToPlatforms(Activity activity, ShareResultListener listener, LiveSharePlatform... platforms) {
        // Nothing is shown without platforms or without a listener, because the pick handler calls
        // the listener with no null check.
        if (platforms.length <= 0 || listener == null)
            return;
        this.activity = activity;
        this.callback = listener;
        this.platform = null;
        listener.setShare(this);
        new LiveSharePanel(activity).setPlatforms(platforms).setPlatformListener(new LiveSharePanel.PlatformClickListener() {
            @Override
            public void onPlatformSelected(LiveSharePanel panel, LiveSharePlatform shareMedia) {
                // A platform whose visible flag is false skips the install check. When a client is
                // missing, the panel stays open so another platform can be picked.
                if (shareMedia.visible && !UMShareAPI.get(activity).isInstall(activity, shareMedia.shareMedia)) {
                    listener.onClientNotInstall(UmengDispatcher.this, shareMedia);
                } else {
                    // WECHAT_MINI is matched by identity; its tag is parsed as mini-program JSON,
                    // and every other platform's tag as web-card JSON.
                    if (shareMedia == LiveSharePlatform.WECHAT_MINI) {
                        new ShareAction(activity)
                                .setPlatform(SharePlatformUtil.toShareMedia(shareMedia))
                                .withText(text)
                                .withMedia(parseMiniProgramMedia(shareMedia.tag))
                                .setCallback(listener).share();
                    } else {
                        new ShareAction(activity)
                                .setPlatform(SharePlatformUtil.toShareMedia(shareMedia))
                                .withText(text)
                                .withMedia(parseWebMedia(shareMedia.tag))
                                .setCallback(listener).share();
                    }
                    // Dismissed only after a share has been started.
                    panel.dismiss();
                }
            }
        }).show();
    }

    @Override
    public void shareImageToPlatforms(Activity activity, String file, ShareResultListener listener, LiveSharePlatform... platforms) {
        if (platforms.length <= 0 || listener == null)
            return;
        this.activity = activity;
        this.callback = listener;
        this.platform = null;
        listener.setShare(this);
        new LiveSharePanel(activity).setPlatforms(platforms).setPlatformListener(new LiveSharePanel.PlatformClickListener() {
            @Override
            public void onPlatformSelected(LiveSharePanel panel, LiveSharePlatform shareMedia) {
                if (shareMedia.visible && !UMShareAPI.get(activity).isInstall(activity, shareMedia.shareMedia)) {
                    listener.onClientNotInstall(UmengDispatcher.this, shareMedia);
                } else {
                    // The mini-program entry still shares its tag card; only the other platforms
                    // receive the image file.
                    if (shareMedia == LiveSharePlatform.WECHAT_MINI) {
                        new ShareAction(activity)
                                .setPlatform(SharePlatformUtil.toShareMedia(shareMedia))
                                .withText(text)
                                .withMedia(parseMiniProgramMedia(shareMedia.tag))
                                .setCallback(listener).share();
                    } else {
                        new ShareAction(activity)
                                .setPlatform(SharePlatformUtil.toShareMedia(shareMedia))
                                .withText(text)
                                .withMedia(createImageMedia(file))
                                .setCallback(listener).share();
                    }
                    panel.dismiss();
                }
            }
        }).show();
    }

    /**
     * Shares at once, with no panel and no install check. createImageMedia uses the activity
     * field, which is set here from the parameter first.
     */
    @Override
    public void shareImageToPlatform(Activity activity, String file, ShareResultListener listener, LiveSharePlatform platform) {
        this.activity = activity;
        new ShareAction(activity)
                .setPlatform(SharePlatformUtil.toShareMedia(platform))
                .withText(text)
                .withMedia(createImageMedia(file))
                .setCallback(listener).share();
    }

    @Override
    public void shareLinkToPlatform(Activity activity, ShareResultListener listener, LiveSharePlatform platform) {
        // Sets the activity the parser needs. Like the image variant, this shares the platform's
        // web-card tag at once, with no panel, no install check and no beforeShare call.
        this.activity = activity;
        new ShareAction(activity)
                .setPlatform(SharePlatformUtil.toShareMedia(platform))
                .withText(text)
                .withMedia(parseWebMedia(platform.tag))
                .setCallback(listener).share();
    }

    /**
     * Same as shareImageToPlatforms, but it also attaches the given dismiss listener to the panel.
     * Its pick handler does not dismiss the panel after starting a share.
     */
    public void shareWithDismissListener(Activity activity, String file,
                                         ShareResultListener listener,
                                         DialogInterface.OnDismissListener dismiss,
                                         LiveSharePlatform... platforms) {
        if (platforms.length <= 0 || listener == null)
            return;
        this.activity = activity;
        this.callback = listener;
        this.platform = null;
        listener.setShare(this);

        LiveSharePanel panel = new LiveSharePanel(activity).setPlatforms(platforms).setPlatformListener(new LiveSharePanel.PlatformClickListener() {
            @Override
            public void onPlatformSelected(LiveSharePanel panel, LiveSharePlatform shareMedia) {
                if (shareMedia.visible && !UMShareAPI.get(activity).isInstall(activity, shareMedia.shareMedia)) {
                    listener.onClientNotInstall(UmengDispatcher.this, shareMedia);
                } else {
                    if (shareMedia == LiveSharePlatform.WECHAT_MINI) {
                        new ShareAction(activity)
                                .setPlatform(SharePlatformUtil.toShareMedia(shareMedia))
                                .withText(text)
                                .withMedia(parseMiniProgramMedia(shareMedia.tag))
                                .setCallback(listener).share();
                    } else {
                        new ShareAction(activity)
                                .setPlatform(SharePlatformUtil.toShareMedia(shareMedia))
                                .withText(text)
                                .withMedia(createImageMedia(file))
                                .setCallback(listener).share();
                    }
                }
            }
        });
        // Attached before show, so the listener is in place by the time the panel closes.
        panel.setOnDismissListener(dismiss);
        panel.show();
    }
}
