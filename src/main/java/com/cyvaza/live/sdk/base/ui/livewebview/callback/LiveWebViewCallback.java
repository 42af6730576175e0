package com.cyvaza.live.sdk.base.ui.livewebview.callback;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

/**
 * What a live web page hears from its WebView: title, icon and loading progress.
 */
public interface LiveWebViewCallback {

    WebView getWebView();

    void onReceivedTitle(WebView webView, String title);

    void onReceivedIcon(WebView webView, Bitmap icon);

    void onProgressChanged(WebView webView, int newProgress);
}
