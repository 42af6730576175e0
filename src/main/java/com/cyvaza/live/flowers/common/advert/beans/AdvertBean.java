/*
 * Plain serializable holder for one advert: its display kind (one of the TYPE_ constants), media
 * and link addresses, text content, validity window strings and tracking URL lists for click, view
 * and close events. Every field is public and mutable, so all code that fills or reads a bean
 * works on the same instance directly. The view holders read mediaUrl and title from it, and the
 * base holders' click handlers pass the whole bean to AdvertReportPresenter.
 */
package com.cyvaza.live.flowers.common.advert.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 单个广告对象的封装
 */

public class AdvertBean implements Serializable {

    /**
     * 广告类型
     */
    public static final int TYPE_NONE = 0;
    /**
     * The kinds are consecutive integers from 0 to 10, so showType can be compared with them
     * directly; TYPE_NONE (0) is what showType holds until something assigns it.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_GIF = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_MSG_TOP = 5;
    public static final int TYPE_BANNER = 6;
    public static final int TYPE_POPUP = 7;
    public static final int TYPE_FLOAT = 8;
    public static final int TYPE_SPLASH = 9;
    public static final int TYPE_OTHER = 10;

    /**
     * 点击、查看，关闭广告的情况
     */
    public boolean clicked = false;
    /**
     * Per-instance event flags that all start false; nothing in this class sets them, so callers
     * must update them when the event happens.
     */
    public boolean viewed = false;
    public boolean closed = false;

    /**
     * 广告展示类型
     */
    public int showType = TYPE_NONE;

    /**
     * 广告是否可点击
     */
    public boolean clickable;

    /**
     * 广告是否可见
     */
    public boolean visible;

    public String flag;

    /**
     * 跳转链接
     */
    public String link;

    /**
     * 宽度
     */
    public int width;

    /**
     * 高度
     */
    public int height;

    public int length;


    public String flagColor;
    public String flagText;

    /**
     * 广告图片或者视频的URL
     */
    public String mediaUrl;
    public int clickTraceTime;
    /**
     * 有效期结束时间
     */
    public String validityEndTime;
    /**
     * 有效期开始时间
     */
    public String validityStartTime;
    public int viewTraceTime;
    /**
     * These trace lists start null and stay null until assigned, unlike reportUrls, which starts
     * as an empty list and can be added to at once.
     */
    public List<String> clickTraceUrls;
    public List<String> viewTraceUrls;
    public List<String> closeTraceUrls;

    public int adId;
    /**
     * 广告服务器类型
     */
    public int adServer;
    public String go;

    /**
     * 广告code码
     */
    public String adCode;

    /**
     * 广告背景图
     */
    public String backgroundUrl;

    /**
     * 广告描述
     */
    public String description;

    /**
     * 广告iconUrl
     */
    public String iconUrl;

    /**
     * 广告的副标题
     */
    public String subtitle;

    /**
     * 广告按钮的文本
     */
    public String buttonText;

    /**
     * 广告的标题
     */
    public String title;

    /**
     * 广告的标签
     */
    public List<String> labels;

    public static final int DEFAULT_DURATION = 60;

    /**
     * 网页广告（show_type 3）的地址
     */
    public String mainTitle;

    /**
     * 角标跳转地址
     */
    public String jumpUrl;

    /**
     * 广告位令牌，回调给展示状态监听
     */
    public boolean slotToken;

    /**
     * 展示上报地址（轮播板块收集后统一上报）
     */
    public List<String> reportUrls = new java.util.ArrayList<>();

    @Override
    public String toString() {
        // The summary labels fields with snake_case names and covers only the tracking, validity,
        // id, link, type and size fields. It leaves out the text content, flags, closeTraceUrls
        // and reportUrls, and unset string or list fields print as null.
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
