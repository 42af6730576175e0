/*
 * Builds one WebChromeClient that turns page JavaScript alerts into a native two-button dialog and
 * passes loading progress, icons and titles on to the BrowserHost. The client is created once in
 * the constructor and installed on a WebView by attachTo. The host given to the constructor
 * receives every forwarded event.
 */
package app.webview.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.dialog.factory.DialogFactory;
import app.util.StringUtils;
import browser.webview.BrowserHost;

public class WebChromeHandler {

    private WebChromeClient chromeClient;
    private BrowserHost host;

    public WebChromeHandler(BrowserHost host) {
        super();
        this.host = host;
        initChromeClient();
    }

    private void initChromeClient() {
        chromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
                // Cancelling by back or by an outside touch is turned off, so the JsResult is
                // meant to be settled only through one of the two buttons.
                DialogFactory
                        .newMessageDialog(webView.getContext())
                        .setMessage(message)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                result.confirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                result.cancel();
                            }
                        })
                        .showWithWidth(250);
                // Returning true tells the WebView that the alert is handled here. The WebView
                // then shows no dialog of its own and waits until result is confirmed or
                // cancelled.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                host.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                host.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String url = view.getUrl();
                // Titles are only forwarded once a URL is loaded
                if (StringUtils.isEmptyOrNull(url)) {
                    return;
                }
                host.onReceivedTitle(view, title);
            }

        };
    }

    public void attachTo(WebView webview) {
        // Replaces any chrome client the WebView already had. Several WebViews attached this way
        // share the one client and the one host.
        webview.setWebChromeClient(chromeClient);
    }

}
