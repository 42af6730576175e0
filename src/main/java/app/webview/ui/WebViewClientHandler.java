/*
 * Provides the WebViewClient for a host WebView. It keeps non-web links out of the page and opens
 * an external app for those whose scheme is allowed, forwards page start and finish to the
 * BrowserHost, and can clear the back history once. Both shouldOverrideUrlLoading overloads apply
 * the same rule, one to a URL string and one to a request. setPendingClear sets a flag that the
 * next history update uses up.
 */
package app.webview.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util.AppUtils;
import browser.webview.BrowserHost;
import app.route.scheme.registry.SchemeRegistry;
import app.core.log.Logger2;

import java.util.Arrays;

public class WebViewClientHandler {

    private WebViewClient webClient;
    private BrowserHost host;
    /**
     * These schemes go to an app in addition to the URLs that the SchemeRegistry marks as
     * external.
     */
    private static final String [] schemes=new String[]{"tel", "mailto", "smsto"};
    /**
     * Set by setPendingClear and reset by the next doUpdateVisitedHistory, so one request clears
     * the history only once.
     */
    private boolean clearHistoryPending=false;


    public WebViewClientHandler(BrowserHost host) {
        super();
        this.host = host;
        initWebClient();
    }

    private void initWebClient() {
        webClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Non-web schemes are handed to an external app when allowed and handled
                if(!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                    // A URL passes if the registry accepts the full string or if its scheme is one
                    // of the fixed ones. For example, tel:123 goes to whatever app handles
                    // ACTION_VIEW for it, if canHandleUri finds one.
                    if (SchemeRegistry.getInstance().isExternalUrl(uri.toString()) ||Arrays.asList(schemes).contains(uri.getScheme())) {
                        if(AppUtils.canHandleUri(host.getContext(), uri)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                // NEW_TASK allows the activity to start from the host's context
                                // even when that context is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                host.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // True is returned for every non-web URL, including one that no app took, so
                    // the WebView never tries to load it itself.
                    return true;
                }
                // http and https fall through to the default handling and load in the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Applies the same rule as the string overload, with the Uri taken from the request.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if(!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                    if (SchemeRegistry.getInstance().isExternalUrl(uri.toString()) ||Arrays.asList(schemes).contains(uri.getScheme())) {
                        if(AppUtils.canHandleUri(host.getContext(), uri)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                host.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                Logger2.info("onPageStarted.url=" + url);
                host.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                host.onPageFinished(webView, url);
                // Runs after the host has been told the page finished. It calls a function that
                // the page must define, and a page without that function just gets a script error.
                webView.loadUrl("javascript:onJYAppJScriptReady()");

            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String k, boolean end) {
                super.doUpdateVisitedHistory(webView, k, end);
                // A pending clear wipes the history once, on the next update
                if (clearHistoryPending) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError webResourceError) {
                super.onReceivedError(webView, request, webResourceError);
            }

        };
    }

    public void setPendingClear(boolean clear) {
        // Takes effect on the next history update of any WebView that uses this client.
        this.clearHistoryPending = clear;
    }

    public void attachTo(WebView webview) {
        webview.setWebViewClient(webClient);
    }

}
