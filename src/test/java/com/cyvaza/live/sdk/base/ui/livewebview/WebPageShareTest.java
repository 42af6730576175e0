/*
 * Opens the web browser activity, takes the share bridge its web view registered under JSShare and
 * calls doShare with JSON arrays of link objects. A one-element array shares straight away, and
 * with the target app absent only a toast comes. A two-element array opens a panel dialog whose
 * entries are tapped as a user would tap them.
 */
package com.cyvaza.live.sdk.base.ui.livewebview;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.LiveCommonBrowser;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.JYShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "share from a web page" (the page calls JSShare.doShare): one platform shares at once, several are offered in
 * the share panel; with no WeChat or QQ app on the phone the user is told it is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageShareTest {

    /**
     * Depth-first search of the view tree that returns the first WebView met, or null when there
     * is none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sharingToAnAppThatIsNotInstalledIsToldToTheUser() {
        Intent open = new Intent().putExtra("url", "http://127.0.0.1/page.html");
        LiveCommonBrowser page = Robolectric.buildActivity(LiveCommonBrowser.class, open).setup().get();
        JYShare share = (JYShare) shadowOf(webViewIn(page.getWindow().getDecorView())).getJavascriptInterface("JSShare");
        // The shared fields without a closing brace: each array element below appends its own
        // platform and closes the object, so both elements carry the same title, description and
        // url.
        String link = "{\"title\":\"来相亲\",\"description\":\"我的邀请码：K2\",\"url\":\"http://127.0.0.1/invite\"";

        share.doShare("[" + link + ",\"platform\":\"wechat\"}]");
        // The share answers through posted main-looper work, so the toast exists only after
        // idling.
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信！", ShadowToast.getTextOfLatestToast());

        share.doShare("[" + link + ",\"platform\":\"wechat\"}," + link + ",\"platform\":\"qq\"}]");
        ShadowLooper.idleMainLooper();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // The view found by the label in the panel's window is the second platform's entry, and it
        // must be offered there before it can be tapped.
        View qq = AppDriver.clickableWith(panel.getWindow().getDecorView(), "QQ");
        assertNotNull("the panel offers no QQ", qq);
        qq.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("未安装QQ！", ShadowToast.getTextOfLatestToast());
    }
}
