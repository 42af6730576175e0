/*
 * Base activity of the browser stack. onCreate inflates the web layout, applies the optional
 * custom style, builds the banner presenter, finds the WebView and prepares a colored progress
 * bar. It then sets up cookies, clearing them first if the caller asks. WebView callbacks update
 * the title and animate progress. onDestroy tears the WebView down and nulls it. The protected
 * fields are shared state that subclasses read and replace.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.jump.IntentParams;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.livewebview.helper.LiveWebCookieHelper;
import com.cyvaza.live.sdk.base.ui.widget.banner.BannerClickListener;
import com.cyvaza.live.sdk.base.ui.widget.banner.LiveBannerPresenter;
import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.smtt.sdk.WebView;

/**
 * LiveSDK-WebBrowser基类
 *
 */

public abstract class LiveWebBaseBrowser extends LiveWebBrowserCompat {

    /**
     * Set in initViews and nulled in onDestroy. Later calls must therefore check it for null, as
     * evaluateJs and loadUrl do.
     */
    protected WebView webView;

    /**
     * 自定义Cookie
     */
    protected LiveWebCookieHelper cookieHelper;

    /**
     * 进度
     */
    protected ProgressBar progressBar;
    /**
     * A clip drawable filled with the progress color, or with the theme color when no progress
     * color is set (0).
     */
    protected ClipDrawable progressDrawable;
    protected ValueAnimator progressAnimator;

    /**
     * 标题和返回按钮
     */
    protected LiveBannerPresenter bannerPresenter;
    /**
     * A single banner click handler shared by the subclasses' banner helpers; whichever helper
     * sets it last wins.
     */
    protected BannerClickListener bannerListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up before cookies. The shown subclasses call super.onCreate first, so
        // webView, progressBar and bannerPresenter already exist when their own setup runs.
        initViews();
        initCookies();
    }

    /** A JS bridge's handler of this page's activity results (camera, gallery). */
    public void registerActivityResultHandler(syvelio.framework.activity.result.ActivityResultHandler handler) {
        // Adds the handler as an activity result callback of this page, so a bridge receives the
        // results of activities the page starts.
        addActivityResultCallback(handler);
    }

    private void initViews() {
        // 标题
        View view = LayoutInflater.from(this).inflate(R.layout.activity_live_ui_base_webview, null);
        setContentView(view);
        if(LiveSdkManager.getInstance().isCustomStyle()){
            // The custom style is applied right after the content is set and before the banner
            // presenter wraps the view.
            applyCustomStyle();
        }
        bannerPresenter = new LiveBannerPresenter(this, view);
        bannerPresenter.setLeftButtonImage(R.drawable.ic_arrow_back_white_24dp);

        //webView
        webView = (WebView) findViewById(R.id.live_ui_base_live_ui_web_view);

        // 进度条
        if (LiveSdkManager.getInstance().getProgressColor() != 0) {
            progressDrawable = new ClipDrawable(new ColorDrawable(LiveSdkManager.getInstance().getProgressColor()), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        } else {
            progressDrawable = new ClipDrawable(new ColorDrawable(LiveSdkManager.getInstance().getThemeColor()), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        }
        progressBar = (ProgressBar) findViewById(R.id.live_ui_base_top_bar_progress);
        // A maximum of 1000 gives ten steps per WebView percent, so the animation can move
        // smoothly between reported values.
        progressBar.setMax(1000);
        progressBar.setProgressDrawable(progressDrawable);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 初始化Cookies
     */
    private void initCookies() {
        // Cookie初始化
        cookieHelper = new LiveWebCookieHelper(this);

        // 如果要清空Cookies
        boolean clearCookie = IntentParams.getBoolean("clearCookie", getIntent(), false);
        // Cookies are cleared at startup only when the caller passes clearCookie=true.
        cookieHelper.init(clearCookie);
    }

    /**
     * 获取WebView
     */
    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * 接收标题更改监听
     */
    @Override
    public void onReceivedTitle(WebView webView, String title) {
        bannerPresenter.setTitle(title);
    }

    /**
     * 接收加载进度监听
     *
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress is clamped to 0–100 and scaled to the bar's 0–1000 range. For example, a report
        // of 45 animates the bar from its current value to 450.
        if (newProgress < 0) {
            newProgress = 0;
        }
        if (newProgress > 100) {
            newProgress = 100;
        }

        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        int oldValue = progressBar.getProgress();
        int newValue = newProgress * 10;
        animateProgress(oldValue, newValue);
    }

    /**
     * 执行进度Bar的动画
     */
    private void animateProgress(int oldValue, int newValue) {
        // A running animation is stopped and its listeners removed first, so it cannot overwrite
        // the new target.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }

        progressAnimator = ValueAnimator.ofInt(oldValue, newValue);
        progressAnimator.setDuration(250);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer currentValue = (Integer) animation.getAnimatedValue();
                progressBar.setProgress(currentValue);
                // Reaching 1000 means the load is complete, so the bar resets to 0 and hides until
                // the next load.
                if (currentValue >= 1000) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        progressAnimator.start();
    }

    /**
     * WebView销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView stops loading and its children are removed before it is destroyed. Nulling
        // the field makes later evaluateJs and loadUrl calls skip their work.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public MageActivity getMageActivity() {
        return this;
    }
}
