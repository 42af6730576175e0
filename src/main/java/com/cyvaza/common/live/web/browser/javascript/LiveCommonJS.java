/*
 * Provides two calls to page script, both built on shared helpers. spms encodes a string and hands
 * it back to a page function named by the caller. startRPSDKInClient sends a name and ID number as
 * an in-app broadcast, but only if the page currently loaded has a host on a fixed allow list.
 * callJavaScript posts a javascript: URL to the WebView, and isWhiteListUri checks a URL's host
 * against that list.
 */
package com.cyvaza.common.live.web.browser.javascript;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

import app.util.lifecycle.NetRequest;
import app.util.ActivityUtils;
import app.util.StringUtils;

import java.util.Arrays;

public class LiveCommonJS extends JSTemplate {

    public static final String TAG = "LiveCommonJS";
    /**
     * Hosts are compared with List.contains, so only an exact, case-sensitive match passes. A
     * subdomain of a listed host is rejected.
     */
    private static final String[] hostAllows = new String[] {
                    "api.live.example",
                    "test.live.example"
    };

    public LiveCommonJS(LiveWebJSBrowser browser, WebView webView) {
        super(browser, webView);
    }

    @Override
    public String getJSName() {
        return TAG;
    }

    /**
     * Does nothing when webView is null. Posting the task moves loadUrl onto the view's queue.
     */
    public void callJavaScript(final String js) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }});
        }
    }

    /**
     * Returns true only when the parsed URL has a non-empty host that equals an entry in
     * hostAllows. A URL without a host, such as a relative path, returns false.
     */
    public boolean isWhiteListUri(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String host = uri.getHost();
            if (!StringUtils.isEmptyOrNull(host) && Arrays.asList(hostAllows).contains(host)) {
                return true;
            }
        }
        return false;
    }

    @JavascriptInterface
    public void spms(String jyolc, final String callback) {
        // A null or empty value returns before the callback is called, so the page gets no reply
        // at all.
        if (StringUtils.isEmptyOrNull(jyolc)) {
            return;
        }
        // Builds a javascript: URL that calls the named function with the encoded value in single
        // quotes. For example, callback "cb" gives "javascript:cb('<encoded value>')".
        this.callJavaScript("javascript:" + callback + "('" + NetRequest.encodeValue(jyolc) + "')");
    }


    @JavascriptInterface
    public void startRPSDKInClient(String relName,String IDCard){
        // An invalid activity or WebView makes the method return before posting, with no reply to
        // the page.
        if (ActivityUtils.isActivityInvalid(browser) || ActivityUtils.isWebViewInvalid(browser.getWebView())) {
            return;
        }
        browser.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The URL is read when the UI task runs, so the allow-list check applies to the
                // page loaded at that moment.
                String url =browser.getWebView().getUrl();
                if(isWhiteListUri(url)){
                    Log.d(TAG,"startRPSDK");
                    Intent intent=new Intent();
                    intent.putExtra("relName",relName);
                    intent.putExtra("IDCard",IDCard);
                    intent.setAction("live.sdk.browser.ali.rp.open");
                    // The name and ID reach only receivers registered with this app's
                    // LocalBroadcastManager for this action string.
                    LocalBroadcastManager.getInstance(browser).sendBroadcast(intent);
                }
            }
        });

    }
}
