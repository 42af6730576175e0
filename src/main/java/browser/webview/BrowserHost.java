/*
 * Combines page and chrome callbacks with access to the host's Context and WebView.
 */
package browser.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public interface BrowserHost extends BrowserPageListener, BrowserChromeListener {

    Context getContext();

    WebView getWebView();

}
