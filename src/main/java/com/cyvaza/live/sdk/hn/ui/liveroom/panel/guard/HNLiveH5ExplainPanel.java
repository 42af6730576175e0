/*
 * Shows a titled web page in a bottom panel. The constructors store the title, URL and back-button
 * flag. initView finds the views and configures the WebView, and initData then sets the title and
 * loads the URL into the views found in initView.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.guard;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment;
import com.cyvaza.live.sdk.hn.ui.R;

/**
 * 包含WebView的说明面板。
 */
public class HNLiveH5ExplainPanel extends LiveBottomPanelForFragment {

    private WebView webView;

    private ImageView backButton;

    private TextView titleText;

    private boolean showBackButton = false;

    private String title;

    private String url;

    /**
     * Both constructors store the same three values, and nothing is loaded until initData runs.
     */
    public HNLiveH5ExplainPanel(@NonNull Fragment fragment, String title, String url, boolean showBackButton) {
        super(fragment);
        this.title = title;
        this.url = url;
        this.showBackButton = showBackButton;
    }

    public HNLiveH5ExplainPanel(@NonNull Fragment fragment, int themeResId, String title, String url, boolean showBackButton) {
        super(fragment, themeResId);
        this.title = title;
        this.url = url;
        this.showBackButton = showBackButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_hn_ui_h5_explain_panel_layout;
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_introduce_panel_back);
        assert backButton != null;
        // When showBackButton is false, the back icon is removed from the layout and gets no click
        // listener, so the panel has no close control of its own.
        if (showBackButton) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
        }

        webView = findViewById(R.id.live_ui_base_webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // These settings enable JavaScript, DOM storage and databases for the page. Wide viewport
        // with overview mode makes the page's layout width scale to fit the panel.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //开启DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        //显示竖直滚动条
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // The version check is needed because setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {// 设置混合内容模式，允许HTTPS页面加载HTTP的图片、媒体等内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void initData() {
        // Uses titleText and webView found in initView, so it must run after initView.
        titleText.setText(title);
        webView.loadUrl(url);
    }

    @Override
    public void release() {

    }
}
