/*
 * Adds the action layer of the browser. On creation it listens for three completion actions
 * through both global and local broadcast registration, and turns each result into a JavaScript
 * call run in the page. Banner clicks on the first image go back through the page history, and
 * clicks on the second image close the screen. A page start shows the progress bar and clears the
 * banner's extra items, and going back resets the progress bar before navigating.
 */
package com.cyvaza.common.live.web.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyvaza.common.live.web.banner.BrowserBannerPresenter;
import com.tencent.smtt.sdk.WebView;

/**
 * 处理有操作事件的网页
 */
public abstract class LiveWebActionBrowser extends LiveWebAssistForJSBrowser {

    /**
     * RP验证完成以后通过广播返回结果，这是对应的广播action
     */
    public static final String RP_COMPLETE_ACTION = "jy.live.sdk.base.ui.ali.rp.complete";

    public static final String OTHER_ACTION_COMPLETE = "live.sdk.base.ui.other.action.complete";

    @Override
    public void onIntentResult(String action, Intent data) {
        super.onIntentResult(action, data);
        // RP完成验证的回调
        if (RP_COMPLETE_ACTION.equalsIgnoreCase(action)) {
            // 通过广播来处理返回结果，返回结果中包含的Key：
            // result:结果码
            // ticketID:阿里RP对应的ticketID
            runJavascript("javascript:onRPSDKCallback('" + data.getIntExtra("result", 0) + "','" + data.getStringExtra("ticketID") + "')");
        } else if (OTHER_ACTION_COMPLETE.equalsIgnoreCase(action)) {
            // The extra's text is run as script unchanged; a missing extra gives the script text
            // null.
            runJavascript("javascript:" + data.getStringExtra("web_callback_result"));
        } else if ("live.sdk.browser.ali.rp.complete".equalsIgnoreCase(action)) {
            // Same callback as the first action, but the second argument comes from the msg extra.
            // Values are spliced inside single quotes, so a missing extra becomes the text null.
            runJavascript("javascript:onRPSDKCallback('" + data.getIntExtra("result", 0) + "','" + data.getStringExtra("msg") + "')");
        }
    }

    @Override
    public void onItemClick(View clickView, int clickElement) {
        // Called by the banner presenter before its listeners. With the back arrow set as the
        // first image in the base class, this walks back through history.
        if (clickElement == BrowserBannerPresenter.IMAGE_FIRST) {
            onBackPressed();
        } else if (clickElement == BrowserBannerPresenter.IMAGE_SECOND) {
            finish();
        }
    }

    /**
     * 页面开始加载时显示进度条，并隐藏导航条右侧的元素
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Removes the right-side items added by showImageBanner or a text banner, so they do not
        // carry over to the new page.
        hideBannerExtras();
    }

    public void resetLoadingState() {
        // The reset before goBack makes the next page's progress animate up from 0. Setting the
        // second image also makes firstText INVISIBLE.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        //刷新
        bannerPresenter.setSecondImageRes(R.drawable.jy_common_browsersdk_ic_arrow_refresh);
    }

    /**
     * 正常加载完后隐藏进度条
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 执行按返回键操作
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            resetLoadingState();
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActions();
    }

    /**
     * Each action is registered for both global and local broadcasts, so a sender may use either.
     */
    private void registerActions() {
        // 注册广播
        registerBroadcastActions(RP_COMPLETE_ACTION, OTHER_ACTION_COMPLETE, "live.sdk.browser.ali.rp.complete");
        // 注册本地广播
        registerLocalBroadcastActions(RP_COMPLETE_ACTION, OTHER_ACTION_COMPLETE, "live.sdk.browser.ali.rp.complete");
    }
}
