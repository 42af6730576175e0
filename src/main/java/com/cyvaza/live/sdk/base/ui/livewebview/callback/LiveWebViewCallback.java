package com.cyvaza.live.sdk.base.ui.livewebview.callback;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

/**
 * What a live web page hears from its WebView: title, icon and loading progress.
 */
public interface LiveWebViewCallback {

    WebView getWebView();

    default void onReceivedTitle(WebView webView, String title) {
        onReceivedTitle(title);
    }

    void onReceivedIcon(WebView webView, Bitmap icon);

    void onProgressChanged(WebView webView, int newProgress);

    /** The page that shows the web view (the JS bridges open pages and dialogs from it). */
    default syvelio.framework.activity.MageActivity getMageActivity() {
        return null;
    }

    /** Whether links are checked against the allowed scheme list before they are opened. */
    default boolean getIsCheckScheme() {
        return false;
    }

    /** A scheme link was opened in the page. */
    default void reportScheme(String schemeString) {
    }

    default void onReceivedTitle(String title) {
    }

    default void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    default void onPageFinished(WebView webView, String url) {
    }

    default void onLoadResource(WebView webView, String url) {
    }

    /** A live event sent from the page's JS; true when the page took it. */
    default boolean handleEvent(com.cyvaza.live.protocol.events.LiveEvent event) {
        return false;
    }

    /** An enter-room event sent from the page's JS. */
    default void onJsEvent(com.cyvaza.live.protocol.events.room.EnterRoomEvent event) {
    }
}
