package app.webview.ui;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JavaScript interfaces a page's WebView offers: objects registered by name, added to the
 * WebView (with JavaScript on) each time it is attached.
 */
public class JsBridge {

    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    private WebView webView;

    public JsBridge register(String name, Object jsInterface) {
        if (name != null && jsInterface != null) {
            interfaces.put(name, jsInterface);
            if (webView != null) {
                webView.addJavascriptInterface(jsInterface, name);
            }
        }
        return this;
    }

    public JsBridge unregister(String name) {
        if (interfaces.remove(name) != null && webView != null) {
            webView.removeJavascriptInterface(name);
        }
        return this;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void attachTo(WebView webView) {
        this.webView = webView;
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        for (Map.Entry<String, Object> e : interfaces.entrySet()) {
            webView.addJavascriptInterface(e.getValue(), e.getKey());
        }
    }

    /** Runs a script in the page (results are ignored). */
    public void evaluate(String script) {
        if (webView != null && script != null) {
            webView.evaluateJavascript(script, null);
        }
    }

    public WebView getWebView() {
        return webView;
    }
}
