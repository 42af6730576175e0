/*
 * Shows one web page in a WebView with a back button, a close button, a title taken from the page
 * and a thin progress bar. launch passes the address under the "link" extra. onCreate first wires
 * the views, the WebSettings, a WebViewClient and a WebChromeClient, then reads the address back
 * and loads it, or finishes when it is empty. Load progress from the WebChromeClient, 0 to 100, is
 * scaled to the bar's 0 to 1000 range and animated by animateProgressTo, which hides the bar at
 * the end. onPageRelease destroys the WebView and leaves the field null.
 */
package com.cyvaza.live.flowers.framework.browser;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;

import app.util.StringUtils;
import app.jump.IntentExtras;

/**
 * Serves as the click listener for both header buttons, telling them apart by view id in onClick.
 */
public class FSPureBrowserActivity extends FlowersActivityTemplate implements View.OnClickListener {

    //
    // 纯浏览器Activity
    //

    // WebView
    private WebView webView;

    // 返回按钮
    private ImageView backButton;

    // 关闭按钮
    private ImageView closeButton;

    // Title
    private TextView titleView;

    // URL
    private String url;

    // 进度条
    public ProgressBar progressBar;

    // 进度条Drawable
    public ClipDrawable progressDrawable;

    // 进度条变化动画
    public ValueAnimator progressAnimator;

    //
    //    -------------------------------------------------------------------------------------
    //    方法名称：initWebChromeClient
    //    功能描述：初始化WebChromeClient
    //    -------------------------------------------------------------------------------------
    //
    private void initWebChromeClient() {

        // 设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {

            //
            //    -------------------------------------------------------------------------------------
            //    方法名称：onProgressChanged
            //    功能描述：当加载进度更新时触发。
            //    @param view WebView 当前的 WebView 对象。
            //    @param newProgress int 当前的加载进度，范围是 0 到 100。
            //    -------------------------------------------------------------------------------------
            //
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);

                // 如果加载的时候进度小于0 ，进度保持在0
                if (newProgress < 0) {

                    // Clamping keeps the value within 0 to 100 before it is multiplied by 10.
                    newProgress = 0;

                }

                // 如果加载的时候进度大于100 ，进度保持在100
                if (newProgress > 100) {

                    newProgress = 100;

                }

                // 如果当前进度条还没显示
                if (progressBar.getVisibility() != View.VISIBLE) {

                    // The bar hides after each finished load, so the first progress report of the
                    // next page, for example after following a link, shows it again.
                    progressBar.setVisibility(View.VISIBLE);

                }

                // Animates from what the bar shows now to ten times the report; a report of 45
                // while the bar shows 200 runs 200 to 450, and a report of 100 runs to 1000, which
                // hides the bar.
                FSPureBrowserActivity.updateProgress(FSPureBrowserActivity.this, progressBar.getProgress(), (newProgress * 10));

            }

            //
            //    -------------------------------------------------------------------------------------
            //    方法名称：onReceivedTitle
            //    功能描述：接收WebView的标题
            //    @param view webview view
            //    @param title title
            //    -------------------------------------------------------------------------------------
            //
            @Override
            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);

                // Empty or null titles are ignored, so the header keeps the last non-empty title,
                // or the blank text set in onCreate.
                if (StringUtils.isEmptyOrNull(title) == false) {

                    // 则设置Tile
                    FSPureBrowserActivity.getTitleView(FSPureBrowserActivity.this).setText(title);

                }

            }

        });

    }

    //
    //    -------------------------------------------------------------------------------------
    //    方法名称：initWebSettings
    //    功能描述：初始化WebSettings
    //    -------------------------------------------------------------------------------------
    //
    private void initWebSettings() {

        // 设置WebView
        // 存在滚动条并且存在于WebView的内侧。
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // 设置默认支持utf-8
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // 是否允许访问文件夹
        webView.getSettings().setAllowFileAccess(true);

        // 设置启用数据库
        webView.getSettings().setDatabaseEnabled(true);

        // 设置可以支持js
        webView.getSettings().setJavaScriptEnabled(true);

        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setBuiltInZoomControls(true);

        // 设置显示缩放按钮
        webView.getSettings().setDisplayZoomControls(true);

        // 设置支持缩放
        webView.getSettings().setSupportZoom(true);

        // 设置广泛视口
        webView.getSettings().setUseWideViewPort(true);

        // 设置此属性，可任意比例缩放。大视图模式
        webView.getSettings().setLoadWithOverviewMode(true);

        // 设置缓存模式
        webView.getSettings().setCacheMode(0);

        // Draws the WebView without an offscreen layer.
        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        // 设置webview可以使用js打开新的窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 开启DOM Storage
        webView.getSettings().setDomStorageEnabled(true);

        // 设置字体标准的WebSettings。NORMAL
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        // 如果当前系统大于21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        }

        //
        // 开启DOM Storage
        // localStorage需要开启此项。
        webView.getSettings().setDomStorageEnabled(true);

        //
        // 开启应用缓存
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // The application cache lives in the app's cache directory, capped at 1024 * 1024 * 8 =
        // 8,388,608 bytes.
        String appCachePath = webView.getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);  // 可以读取文件缓存(manifest生效)
        // The setCacheMode call just after this is the last one in the method, so LOAD_NO_CACHE is
        // the mode in effect, not the value set earlier.
        webView.getSettings().setAppCacheEnabled(true);

        // 设置缓存模式
        // 不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    //
    //    -------------------------------------------------------------------------------------
    //    方法名称：initWebViewClient
    //    功能描述：初始化WebViewClient
    //    -------------------------------------------------------------------------------------
    //
    private void initWebViewClient() {

        // 设置WebClient
        webView.setWebViewClient(new WebViewClient() {

            //
            //    -------------------------------------------------------------------------------------
            //    方法名称：onPageFinished
            //    功能描述：当页面加载完成时触发。在页面加载完成并且所有的资源（如图片、样式文件等）都加载完成之后，这个方法才会被调用。
            //    @param view WebView 当前的 WebView 对象。
            //    @param url String 被加载的页面的地址。
            //    -------------------------------------------------------------------------------------
            @Override
            public void onPageFinished(WebView view, String url) {

                // Only delegates; the progress bar is closed by the progress callback, not here.
                super.onPageFinished(view, url);

            }

            //
            //    -------------------------------------------------------------------------------------
            //    方法名称：shouldOverrideUrlLoading
            //    功能描述：这个方法在用户点击一个链接或者调用 WebView.loadUrl 方法时被调用。这个方法允许你的应用程序拦截 URL 的加载，并自定义如何处理这些 URL。
            //    @param view WebView 当前的 WebView 对象。
            //    @param url String 将要被加载的 URL。
            //    @return boolean 如果方法处理了 URL（例如，启动了一个新的 Activity 来处理这个 URL），那么应该返回 true。如果方法没有处理 URL，应该返回 false，这样 WebView 会加载这个 URL。
            //    -------------------------------------------------------------------------------------
            //
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning the default result lets the WebView load each link itself inside this
                // activity.
                return super.shouldOverrideUrlLoading(view, url);

            }

        });

    }

    public static void launch(Activity activity, String url) {

        // Explicit intent to this activity; the "link" key has to match the one read in onCreate.
        Intent intent = new Intent();

        intent.setClass(activity, FSPureBrowserActivity.class);

        intent.putExtra("link", url);

        activity.startActivity(intent);
    }

    //
    //    -------------------------------------------------------------------------------------
    //    方法名称：animateProgressTo
    //    功能描述：执行进度动画
    //    @param startValue 从哪个值开始
    //    @param endValue 到哪个值结束
    //    -------------------------------------------------------------------------------------
    //
    private void animateProgressTo(int startValue, int endValue) {

        // 如果动画引用不为空，且动画正在执行
        if (progressAnimator != null && progressAnimator.isRunning()) {

            // 移除所有监听器
            progressAnimator.removeAllUpdateListeners();

            // 取消动画
            progressAnimator.cancel();

        }

        // A running animation was stopped above, its update listeners removed first so it writes
        // nothing more to the bar; each call then starts a fresh 250 ms run from startValue
        // instead of queuing behind the old one.
        progressAnimator = ValueAnimator.ofInt(startValue, endValue).setDuration(250);

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, unboxed here.
                int intValue = (int) animation.getAnimatedValue();
                progressBar.setProgress(intValue);
                // Reaching 1000 means the page finished loading; resetting to 0 and hiding gives
                // the next page an empty bar to start from.
                if (intValue >= 1000) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        progressAnimator.start();

    }

    //
    //    -------------------------------------------------------------------------------------
    //    方法名称：getTitleView
    //    功能描述：获取到Title的View
    //    @param activity activity
    //    @return 设定Title的View
    //    -------------------------------------------------------------------------------------
    //
    public static TextView getTitleView(FSPureBrowserActivity activity) {

        // This accessor and updateProgress let the anonymous WebChromeClient reach the activity
        // through an explicit instance.
        return activity.titleView;

    }

    //
    //    -------------------------------------------------------------------------------------
    //    方法名称：updateProgress
    //    功能描述：执行进度变更动画
    //    @param activity activity
    //    @param currentProgress 当前的进度
    //    @param newProgress 要变化到的进度
    //    -------------------------------------------------------------------------------------
    //
    public static void updateProgress(FSPureBrowserActivity activity, int currentProgress, int newProgress) {

        // 设置进度
        activity.animateProgressTo(currentProgress, newProgress);

    }

    @Override
    public void onPageRelease() {

        super.onPageRelease();

        // The null check makes a second call do nothing.
        if (webView != null) {

            // Loading stops before the children are removed and the WebView destroyed, and the
            // reference is dropped so nothing later uses a destroyed WebView.
            webView.stopLoading();

            webView.removeAllViews();

            webView.destroy();

            webView = null;

        }

    }

    @Override
    public void onClick(View v) {

        // 点击返回按钮
        if (v.getId() == R.id.back_button) {

            // Back walks the page history first and reveals the close button, which stays visible
            // from then on, so the page can be left in one tap; with no history left, back
            // finishes the activity.
            if (webView.canGoBack()) {

                // 则返回
                webView.goBack();

                // 显示关闭按钮
                closeButton.setVisibility(View.VISIBLE);

            } else {

                // Activity销毁
                finish();

            }

        }
        // 点击事件关闭，则直接关闭
        else if (v.getId() == R.id.close_button) {

            // Close finishes regardless of history.
            finish();

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 设置布局
        setContentView(R.layout.activity_browser_pure);

        enableImmersiveStatusBar();

        setImmersiveStatusBarColor(Color.WHITE);

        // 获取WebView
        webView = (WebView) findViewById(R.id.web_view);
        backButton = (ImageView) findViewById(R.id.back_button);
        closeButton = (ImageView) findViewById(R.id.close_button);
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText("");
        // Hidden until the first step back through the page history.
        closeButton.setVisibility(View.INVISIBLE); // 默认隐藏
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // A solid colour clipped from the left edge; ProgressBar sets the clip level from its
        // progress, so the visible width follows the value.
        progressDrawable = new ClipDrawable(new ColorDrawable(Color.parseColor("#FF4081")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar = (ProgressBar) findViewById(R.id.progress_zone);
        // A maximum of 1000, ten steps per percent, gives the animated values finer steps than 0
        // to 100 would.
        progressBar.setMax(1000);
        progressBar.setProgressDrawable(progressDrawable);
        // Starts hidden; the first progress report shows it.
        progressBar.setVisibility(View.GONE);

        // 初始化WebSettings
        initWebSettings();

        // 初始化WebViewClient
        initWebViewClient();

        // 初始化WebChromeClient
        initWebChromeClient();

        // 获取url
        url = IntentExtras.getString("link", getIntent());

        // Settings and both clients are already set, so they apply to the first load; an empty or
        // missing link closes the page without loading anything.
        if (StringUtils.isEmptyOrNull(url)) {

            this.finish();

            return;

        }

        webView.loadUrl(url);

    }

}
