/*
 * Reports page enter and page exit to the analytics SDK's default tracker as the custom events
 * "custom_page_enter" and "custom_page_out". Each carries the page_name and desc properties. Each
 * call builds a fresh hit builder, sets both properties, then sends builder.build(), so properties
 * must be set before build.
 */
package app.ui.util;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANServiceProvider;

/**
 * @desc: 页面跟踪
 */
public class PageTracker {

    /**
     * 跟踪页面进入信息
     *
     * @param name 页面名
     * @param desc 描述
     */
    public static void trackPageEnter(String name, String desc) {

        MANHitBuilders.MANCustomHitBuilder builder = new MANHitBuilders.
                MANCustomHitBuilder("custom_page_enter");//指定事件名

        // 请注意参数设置应在send前被调用，setProperty和setProperties接口调用注意不要重复
        builder.setProperty("page_name", name);
        builder.setProperty("desc", desc);

        // The default tracker is looked up on every call; nothing is cached here.
        MANServiceProvider.getService().getMANAnalytics().
                getDefaultTracker().send(builder.build());
    }

    /**
     * 跟踪页面离开信息
     *
     * @param name 页面名
     * @param desc 描述
     */
    public static void trackPageExit(String name, String desc) {

        MANHitBuilders.MANCustomHitBuilder builder1 = new MANHitBuilders.
                MANCustomHitBuilder("custom_page_out");//指定事件名

        // 请注意参数设置应在send前被调用，setProperty和setProperties接口调用注意不要重复
        builder1.setProperty("page_name", name);
        builder1.setProperty("desc", desc);

        // A separate builder is used for each event, so enter and exit properties never mix.
        MANServiceProvider.getService().getMANAnalytics().
                getDefaultTracker().send(builder1.build());
    }


}
