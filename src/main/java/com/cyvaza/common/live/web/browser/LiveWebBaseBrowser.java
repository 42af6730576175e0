/*
 * Sets up the browser screen. onCreate inflates the layout, creates the banner presenter with this
 * activity as click host and the back arrow as first image, finds the WebView and progress bar,
 * and then creates the cookie helper. WebView progress from 0 to 100 is scaled to the bar's range
 * of 0 to 1000 and animated, and a full bar is reset and hidden. Page titles go to the banner, and
 * onDestroy destroys the WebView and clears the field so later load and script calls are skipped.
 */
package com.cyvaza.common.live.web.browser;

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

import app.jump.IntentExtras;
import browser.sdk.BrowserSettings;
import browser.click.OnItemClickListener;
import app.webview.ui.WebClientManager;
import page.callback.PageCallback;

import com.cyvaza.common.live.web.banner.BrowserBannerPresenter;
import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.smtt.sdk.WebView;

public abstract class LiveWebBaseBrowser extends LiveWebBrowserCompat {

    /**
     * 网页容器
     */
    public WebView webView;
    /**
     * Null until initCookies, which onCreate runs after initViews.
     */
    public WebClientManager cookieHelper;
    /**
     * 进度条部分
     */
    public ProgressBar progressBar;
    /**
     * 进度条的Drawable
     */
    public ClipDrawable progressDrawable;
    /**
     * 进度动画部分
     */
    public ValueAnimator progressAnimator;
    /**
     * 导航条辅助类
     */
    public BrowserBannerPresenter bannerPresenter;
    /**
     * 导航条右侧元素的点击监听
     */
    public OnItemClickListener bannerListener;

    /**
     * 初始化Cookie
     */
    private void initCookies() {
        cookieHelper = new WebClientManager(this);
        // 是否需要清除Cookie，由Intent传入，默认不清除
        boolean isClearCookie = IntentExtras.getBoolean("clearCookie", getIntent(), false);
        // 设置是否清除Cookie
        cookieHelper.setClearCookie(isClearCookie);
    }

    /**
     * 初始化布局部分
     */
    private void initViews() {
        // 初始化自身的容器部分
        View view = LayoutInflater.from(this).inflate(R.layout.jy_common_browsersdk_acty_common_web, null);
        setContentView(view);
        // Passing this as ItemClickHost routes banner clicks to this activity's onItemClick before
        // any listener.
        bannerPresenter = new BrowserBannerPresenter(this, view);
        //默认设定侧边栏图标
        bannerPresenter.setFirstImageRes(R.drawable.jy_common_browsersdk_ic_arrow_back);
        webView = findViewById(R.id.jy_common_browsersdk_webview);

        // 进度条颜色处理
        if (BrowserSettings.getInstance().getBannerProgressBarColor() != 0) {
            // A colour of 0 in the settings means none is set, so the button colour is used
            // instead. A ClipDrawable with left gravity shows a left share of the colour in
            // proportion to its level, which the ProgressBar sets from progress over max.
            progressDrawable = new ClipDrawable(
                    new ColorDrawable(BrowserSettings.getInstance().getBannerProgressBarColor()),
                    Gravity.LEFT,
                    ClipDrawable.HORIZONTAL
            );
        } else {
            progressDrawable = new ClipDrawable(
                    new ColorDrawable(BrowserSettings.getInstance().getBannerBtnColor()),
                    Gravity.LEFT,
                    ClipDrawable.HORIZONTAL
            );
        }
        progressBar = findViewById(R.id.jy_common_browsersdk_progress_bar);
        // 0-1000实现进度平滑
        progressBar.setMax(1000);
        progressBar.setProgressDrawable(progressDrawable);
        // Hidden until the first progress or page start event shows it.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化布局部分
        initViews();
        // 初始化Cookie
        initCookies();
    }

    @Override
    public void onDestroy() {
        // Stopping and removing child views before destroy, then nulling the field, makes the null
        // checks in the load and script helpers skip the WebView afterwards.
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onReceivedIcon(WebView webview, Bitmap bitmap) {
        // 不显示图标
    }

    /**
     * 进度条平滑变化的动画
     *
     * @param from 起始值
     * @param to   结束值
     */
    private void animateProgress(int from, int to) {
        // 如果当前的动画正在运行中，那么就取消上一个动画，然后再新建一个新的动画执行（这个可以避免进度的反复变化的情况）
        if (progressAnimator != null && progressAnimator.isRunning()) {
            // Listeners are removed before cancel so the old run can no longer write progress. The
            // new run starts from the bar's current value: if a run from 200 to 600 is at 350 when
            // progress 80 arrives, the next run goes from 350 to 800.
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(from, to);
        // Each step takes 250 ms.
        progressAnimator.setDuration(250);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                progressBar.setProgress(progress);
                // Only the full 1000, page progress 100, resets and hides the bar; a later
                // callback shows it again.
                if (progress >= 1000) {
                    // 设置进度条为0，并且隐藏
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        progressAnimator.start();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 进度，最小为0，最大为100，这样只需要将其 * 10即可
        if (newProgress < 0) {
            newProgress = 0;
        }
        if (newProgress > 100) {
            newProgress = 100;
        }
        // Checked on every callback, because a bar hidden at 1000 must come back for the next
        // load.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // For example, progress 45 becomes a target of 450 on the 0 to 1000 bar.
        animateProgress(progressBar.getProgress(), newProgress * 10);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // setTitle also hides the lead image and shows firstlayout.
        bannerPresenter.setTitle(title);
    }

    /** Hands the page's activity results (camera, gallery) to the callback. */
    public void registerResultCallback(PageCallback callback) {
        addActivityResultCallback(callback);
    }

    /** Applies the browser settings' status bar colour, when one is set. */
    public void initBrowserStyle() {
        // A value of 0 is taken as no colour set, so the status bar is left unchanged.
        if (BrowserSettings.getInstance().getStatusBarColor() != 0) {
            setStatusBarColor(BrowserSettings.getInstance().getStatusBarColor());
        }
    }

    /** The page's theme colour: the status bar and the title bar take it. */
    public void setThemeColor(int color) {
        setStatusBarColor(color);
        // bannerPresenter is null before onCreate builds the views, so only the status bar changes
        // then.
        if (bannerPresenter != null) {
            bannerPresenter.setBackgroundColor(color);
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public Context getContext() {
        // The presenter reads resources and converts dp through this Context.
        return this;
    }
}
