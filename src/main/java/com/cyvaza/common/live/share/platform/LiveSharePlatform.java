/*
 * Lists the share channels offered in the live-room share sheet, each pairing a display label, an
 * icon drawable and the Umeng SHARE_MEDIA channel it maps to. As a ShareTarget it supplies the
 * name and icon that the panel's adapter draws for each grid cell.
 */
package com.cyvaza.common.live.share.platform;

import androidx.annotation.DrawableRes;

import com.cyvaza.common.live.share.R;
import com.cyvaza.common.live.share.ui.LiveSharePanel;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.share.dispatch.ShareDispatcher;
import live.share.callback.ShareResultListener;
import live.share.platform.ShareTarget;

/**
 * 分享平台
 *
 */
public enum LiveSharePlatform implements ShareTarget {

    /* 微信 */
    WECHAT("微信", SHARE_MEDIA.WEIXIN, R.drawable.jy_lib_live_share_wechat),

    /* 朋友圈 */
    WECHAT_CIRCLE("朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.jy_lib_live_share_wechat_circle),

    /* 微信小程序 */
    WECHAT_MINI("小程序", SHARE_MEDIA.WEIXIN, R.drawable.jy_lib_live_share_wechat),

    /* QQ */
    QQ("QQ", SHARE_MEDIA.QQ, R.drawable.jy_lib_live_share_qq),

    /* QQ空间 */
    QZONE("QQ空间", SHARE_MEDIA.QZONE, R.drawable.jy_lib_live_share_qzone),

    /* 微博 */
    WEIBO("新浪微博", SHARE_MEDIA.SINA, R.drawable.jy_lib_live_share_weibo, false),

    ;

    public String label;
    @DrawableRes
    public int iconRes;
    public SHARE_MEDIA shareMedia;
    /**
     * Defaults to true; the three-argument constructor leaves it that way.
     */
    public boolean visible = true;

    public String tag;

    LiveSharePlatform(String label, SHARE_MEDIA shareMedia, @DrawableRes int icon) {
        this.label = label;
        this.shareMedia = shareMedia;
        this.iconRes = icon;
    }

    LiveSharePlatform(String label, SHARE_MEDIA shareMedia, @DrawableRes int icon, boolean visible) {
        this.label = label;
        this.shareMedia = shareMedia;
        this.iconRes = icon;
        this.visible = visible;
    }

    @Override
    public String getName() {
        // The adapter shows this label as the cell title under the icon.
        return this.label;
    }

    @Override
    public int getIconRes() {
        return this.iconRes;
    }

    @Override
    public void shareWith(ShareDispatcher shareDispatcher, ShareResultListener shareResultListener) {

    }

    @Override
    public void share(ShareDispatcher shareDispatcher, ShareResultListener shareResultListener, LiveSharePanel liveSharePanel) {

    }
}
