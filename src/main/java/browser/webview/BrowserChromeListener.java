/*
 * Receives a page's title, icon and loading progress from an smtt WebView.
 */
package browser.webview;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

public interface BrowserChromeListener {

    void onReceivedTitle(WebView view, String title);

    void onReceivedIcon(WebView view, Bitmap icon);

    void onProgressChanged(WebView view, int newProgress);

}
