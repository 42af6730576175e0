/*
 * Enumerates the built-in share targets, pairing each display label and drawable icon with the
 * UMeng SHARE_MEDIA it maps to. The share panel reads labels and icons through the SharePlatform
 * interface. Every constant stays visible except WEIBO, the only one built with the four-argument
 * constructor, which passes false.
 */
package syvelio.app.share.platform;

import androidx.annotation.DrawableRes;

import syvelio.app.share.R;
import syvelio.app.share.listener.ShareListener;
import syvelio.app.share.ui.MageSharePanel;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 默认支持的分享平台
 */
public enum  MageSharePlatform implements SharePlatform {

    WECHAT(
            "微信",
            SHARE_MEDIA.WEIXIN,
            R.drawable.umeng_socialize_wechat),

    WECHAT_CIRCLE(
            "朋友圈",
            SHARE_MEDIA.WEIXIN_CIRCLE,
            R.drawable.umeng_socialize_wxcircle),

    /**
     * Uses the same WEIXIN media and wechat icon as WECHAT, so only the label and the constant
     * itself tell the two apart.
     */
    WECHAT_MINI(
            "小程序",
            SHARE_MEDIA.WEIXIN,
            R.drawable.umeng_socialize_wechat),

    QQ(
            "QQ",
            SHARE_MEDIA.QQ,
            R.drawable.umeng_socialize_qq),

    QZONE(
            "QQ空间",
            SHARE_MEDIA.QZONE,
            R.drawable.umeng_socialize_qzone),

    WEIBO(
            "新浪微博",
            SHARE_MEDIA.SINA,
            R.drawable.umeng_socialize_sina,
            false);

    /**
     * 平台显示文字
     */
    public String label;

    /**
     * 图标
     */
    public @DrawableRes int iconRes;

    /**
     * 标签
     */
    public String shareTag;

    /**
     * 平台在分享面板中，是否可见
     */
    public boolean visible = true;

    /**
     * 共享板中的平台信息
     */
    public SHARE_MEDIA shareMedia;

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    /**
     * Leaves visible at its field default of true.
     */
    MageSharePlatform(String label, SHARE_MEDIA platform, @DrawableRes int iconRes){
        this.label = label;
        this.shareMedia = platform;
        this.iconRes = iconRes;
    }

    /**
     * Used only by WEIBO, to hide it from the panel.
     */
    MageSharePlatform(String label, SHARE_MEDIA platform, @DrawableRes int iconRes, boolean visible){
        this.label = label;
        this.shareMedia = platform;
        this.iconRes = iconRes;
        this.visible = visible;
    }

    @Override
    public void onShare(ShareListener listener){

    }

    @Override
    public void onShareFromPanel(MageSharePanel panel, ShareListener listener) {

    }

}
