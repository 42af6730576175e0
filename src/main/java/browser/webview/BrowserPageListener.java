/*
 * Receives the start and finish of each page load, with its URL.
 */
package browser.webview;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

public interface BrowserPageListener {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);
}
