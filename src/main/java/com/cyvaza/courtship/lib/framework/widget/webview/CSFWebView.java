/*
 * Wraps a WebView with a thin horizontal progress bar, a link router and fixed settings, and
 * exposes a JavaScript object named "JYImage" that lets a page pick an image and upload it. The
 * page calls chooseImage, which asks the hosting activity to show its chooser; the host then
 * records the picked file with addChosenImage. The page later calls commonUploadImageWithSrc,
 * which uploads only recorded paths to URLs under the SDK base URL and passes the server response
 * back to the page. setActivity must run before any bridge call or upload, because both
 * dereference the stored activity.
 */
package com.cyvaza.courtship.lib.framework.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.cyvaza.courtship.R;

import syvelio.mage.log.Logger;
import syvelio.mage.net.UploadCallback;
import syvelio.mage.net.request.HttpRequest;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.lib.framework.template.activity.CSFWebViewActivity;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 描述:WebView封装
 */
public class CSFWebView extends WebView {

    private static final String TAG = "CSFWebView";

    /**
     * Kept so urlClient can start external activities for non-http links.
     */
    private Context context;

    // 加载进度条
    public ProgressBar progressBar;

    // 是否显示加载进度
    private boolean showProgress = true;

    // 所在的Activity
    private CSFWebViewActivity activity;

    // 用户在相册中选取并交给网页的图片，只有这些可以上传
    private final Set<String> chosenImagePaths = Collections.synchronizedSet(new HashSet<String>());

    public CSFWebView(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CSFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // 创建进度条
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout subclass, so these params pin the bar at (0,0), full width
        // and 5 px high, above the page content.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 5, 0, 0));
        progressBar.setProgressDrawable(
                getResources().getDrawable(R.drawable.lin_framework_progress_bar));
        progressBar.setMax(100);
        addView(progressBar);

        // urlClient and chromeClient are instance-field initializers, which run after super()
        // returns and before initView, so both are non-null here.
        setWebViewClient(urlClient);
        setWebChromeClient(chromeClient);

        configSettings();

        addJsBridge();
    }

    /**
     * 添加Js交互接口
     */
    private void addJsBridge() {
        // WebView calls interface methods on its own background thread, not the UI thread, which
        // is why chooseImage posts to the view and why chosenImagePaths is a synchronized set.
        addJavascriptInterface(new BaseCache() {


            @Override
            @JavascriptInterface
            public void chooseImage() {
                Log.d(TAG, "chooseImage" + Thread.currentThread().getName());

                // Hops to the UI thread before touching the activity's chooser; this throws if
                // setActivity has not been called.
                CSFWebView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        CSFWebView.this.activity.showImageChooser();
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void commonUploadImageWithSrc(final String uploadUrl, final String path, boolean
                    showProgress, final String src) {
                Log.d(TAG, "commonUploadImageWithSrc() "
                        + " uploadUrl=" + uploadUrl
                        + "  path=" + path + " showProgress=" + showProgress + " src=" + src);
                // Only a path previously passed to addChosenImage can be uploaded; any other path
                // returns with no upload and no JavaScript callback.
                if (!chosenImagePaths.contains(path)) {
                    return;
                }

                uploadImage(uploadUrl, src, path, new UploadCallback() {
                    @Override
                    public void dataConversion(HttpRequest item, String response) {
                        Log.d(TAG, "dataConversion "
                                + " response=" + response);

                        // JSONObject.quote turns the raw response into a JavaScript string
                        // literal, so a response of {"ok":1} reaches the page as the single
                        // argument "{\"ok\":1}" instead of breaking the call.
                        activity.callJavascript("javascript:onImageCommonUploaded("
                                + JSONObject.quote(response) + ")");
                    }

                    @Override
                    public boolean beforeDoConversion(HttpRequest item, String response) {
                        Log.d(TAG, "beforeDoConversion");

                        return true;
                    }

                    @Override
                    public void onError(int errCode, String errorMessage) {
                        // Failures are only logged; the page receives no callback, so it cannot
                        // tell a failed upload from one still running.
                        Logger.log(TAG, "Js--> JYImage.commonUploadImageWithSrc.uploadFail()");
                    }
                });
            }

        }, "JYImage");
    }


    /**
     * 记下用户选取的图片
     */
    public void addChosenImage(String path) {
        // Called by the host once the user has picked a file; entries are never removed, so each
        // path stays uploadable for the life of this view.
        chosenImagePaths.add(path);
    }

    /**
     * 上传图片
     */
    public void uploadImage(String uploadUrl, String src, String path, UploadCallback callback) {
        // Rejects an empty URL and any URL that does not begin with the SDK base URL; both cases
        // return silently without calling the callback.
        if (StringUtils.isEmpty(uploadUrl)
                || !uploadUrl.startsWith(com.cyvaza.live.sdk.base.ui.http.HttpRequest.getBaseUrl())) {
            return;
        }

        // The factory result is cast to UploadRequest, and the file is sent under the form field
        // name "img"; the request is tied to the stored activity.
        UploadRequest request = (UploadRequest) com.cyvaza.live.sdk.base.ui.http.HttpRequest.create()
                .bindActivity(activity).setRequestDesc("浏览器上传文件").setUrl(uploadUrl)
                .addFile("img", new File(path));

        request.send(callback);

    }


    /**
     * 根据网页加载的进度，显示或更新进度条
     */
    public void updateProgress(int newProgress) {
        // Example: 40 makes the bar visible if it was hidden and sets it to 40 of 100; 100 hides
        // it until the next page reports a lower value.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    private WebViewClient urlClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();

            // http(s)链接在当前WebView中加载，其它链接交给第三方应用处理
            if (uri.toString().startsWith("http:") || uri.toString().startsWith("https:")) {
                // http and https URLs are loaded again in this same view, so tapped links never
                // leave the WebView.
                view.loadUrl(uri.toString());
                return false;
            } else {
                try {
                    // 以下固定写法
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is needed because the stored context may not be an Activity;
                    // returning true tells WebView the URL was handled elsewhere.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    return true;
                } catch (Exception exception) {
                    // If no app can open the URL, the exception is swallowed and false lets
                    // WebView try the URL itself.
                    exception.printStackTrace();
                    return false;
                }
            }
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is forwarded only while showProgress is set; it starts true.
            if (showProgress) {
                updateProgress(newProgress);
            }
        }
    };

    @SuppressWarnings("deprecation")
    private void configSettings() {
        // 配置WebView的一些属性
        WebSettings settings = getSettings();
        // 设置默认编码，设置网页从网络中加载完后再以UTF-8的编码格式进行解码。
        settings.setDefaultTextEncodingName("UTF-8");
        // 以概览模式加载页面，使内容适应屏幕宽度
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setAllowFileAccess(true);

        settings.setAllowFileAccessFromFileURLs(false);

        // 设置布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // 支持viewport
        settings.setUseWideViewPort(true);
        // 是否使用dom存储
        settings.setDomStorageEnabled(true);
        // 是否支持地理位置
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 不使用缓存，只从网络获取数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Must be called before the page can use the bridge; both chooseImage and uploads depend on
     * it.
     */
    public void setActivity(CSFWebViewActivity activity) {
        this.activity = activity;
    }
}
