package app.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import app.webview.util.PageLinkRouter;

/**
 * Opens the app's pages for the web page in a WebView: a link target {"go": ..., "link": {...}}
 * goes to PageLinkRouter, from the Activity the WebView is on.
 */
public class JsRouter {

    private WebView webView;

    public void attachTo(WebView webView) {
        this.webView = webView;
    }

    private Activity activity() {
        Context c = webView != null ? webView.getContext() : null;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** True when the target named a page or an app scheme that was opened. */
    public boolean openPage(JSONObject target) {
        Activity a = activity();
        return a != null && target != null && PageLinkRouter.openPage(a, target);
    }

    public boolean openPage(String targetJson) {
        try {
            return openPage(new JSONObject(targetJson));
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }
}
