/*
 * Serializable data holder for one advert. Its public, mutable fields carry the validity window,
 * click and view tracking URLs with their report times, placement ids, media URL and size, text
 * content, and the clickable, closable, closed and visible flags. Int type codes and a fixed
 * display time are kept as static constants. View holders read fields such as mediaUrl and text
 * when binding, and their click listeners pass the whole object to AdvertClickHandler.
 */
package com.cyvaza.live.sdk.base.ui.advert.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Android 广告 的 JavaBean
 */

public class LiveUIAdvert implements Serializable {

    //
    // Advert's Types
    //
    public static final int TYPE_UNKNOWN = 0;
    /**
     * Type codes are plain ints starting at TYPE_UNKNOWN = 0, and no method in this class checks a
     * field against them.
     */
    public static final int TYPE_TEXT = 1;

    public static final int TYPE_IMAGE = 2;

    public static final int TYPE_GIF = 3;

    public static final int TYPE_MSG_TOP = 4;

    public static final int TYPE_5 = 5;

    public static final int TYPE_6 = 6;

    public static final int TYPE_7 = 7;

    public static final int TYPE_8 = 8;

    public static final int TYPE_9 = 9;

    public static final int TYPE_10 = 10;

    //
    // Advert's properties
    //

    /**
     * 点击量合计需要上报的时间
     */
    public int clickTraceTime;

    /**
     * 广告过期时间
     */
    public String validityEndTime;

    /**
     * 广告开始时间
     */
    public String validityStartTime;

    /**
     * 曝光量合计需要上报的时间
     */
    public int viewTraceTime;

    /**
     * 点击量监测地址
     */
    public List<String> clickTraceUrls;

    /**
     * 曝光量检测地址
     */
    public List<String> viewTraceUrls;

    /**
     * 额外的追踪链接
     */
    public List<String> extraTraceUrls;

    /**
     * 广告平台
     */
    public int adServer;

    /**
     * 广告位ID
     */
    public int adId;

    /**
     * 显示类型
     */
    public int showType = 0;

    /**
     * 广告位置（the ad location the advert was loaded for）
     */
    public String adType = "";

    /**
     * 点击类型
     */
    public String go;

    /**
     * 广告落地页
     */
    public String link;

    /**
     * 图片地址
     */
    public String mediaUrl;

    /**
     * 图片宽度
     */
    public int width;

    /**
     * 图片高度
     */
    public int height;

    /**
     * 显示时长
     */
    public int length;

    public String tag;

    public String label;

    /**
     * 文字文本内容
     */
    public String text;

    /**
     * 标题
     */
    public String title;

    /**
     * 副标题
     */
    public String subtitle;

    /**
     * 标签、标志
     */
    public String flag;

    /**
     * 图片url
     */
    public String imageUrl;

    /**
     * 广告推广文案
     */
    public String actionText;

    /**
     * 广告跳转的链接
     */
    public String actionUrl;

    /**
     * 显示时间
     */
    public static final int DISPLAY_SECONDS = 60;

    /**
     * 附加数据
     */
    public String extra;

    /**
     * 广告是否可点击
     */
    public boolean clickable = false;

    /**
     * 广告能否关闭
     */
    public boolean closable = false;

    /**
     * 广告是否被关闭
     */
    public boolean closed = false;

    /**
     * 广告是否正在显示
     */
    public boolean visible = false;

    /**
     * It has no initializer, but as a boolean field it still starts false, like the flags above
     * it.
     */
    public boolean reported;

    @Override
    public String toString() {
        // Builds a one-line debug string with snake_case keys from only some of the fields, so
        // text, title, adType, extra and the state flags never appear. Unset String fields print
        // as null, and lists print through List.toString; for example, adId 7 adds ", ad_id=7".
        return "Advertisement{" +
                "click_trace_time=" + clickTraceTime +
                ", validity_end_time='" + validityEndTime + '\'' +
                ", validity_start_time='" + validityStartTime + '\'' +
                ", view_trace_time=" + viewTraceTime +
                ", click_trace_url=" + clickTraceUrls +
                ", view_trace_url=" + viewTraceUrls +
                ", ad_id=" + adId +
                ", ad_server=" + adServer +
                ", go=" + go +
                ", link='" + link + '\'' +
                ", show_type=" + showType +
                ", height=" + height +
                ", length=" + length +
                ", media_url='" + mediaUrl + '\'' +
                ", width=" + width +
                '}';
    }

}
