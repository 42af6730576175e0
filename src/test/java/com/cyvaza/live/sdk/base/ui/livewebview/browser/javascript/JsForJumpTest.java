package com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript;

import android.content.Intent;

import com.cyvaza.live.sdk.base.ui.livewebview.browser.LiveCommonBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "JS JsForJump.jumpTo" (CS H5 pages): a page asks to go to a link; the app opens it in a new browser page.
 */
@RunWith(RobolectricTestRunner.class)
public class JsForJumpTest {

    @Test
    public void jumpToALinkOpensItInTheBrowser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCommonBrowser.class)
                .putExtra("url", "http://h5.app.example/activity/index.html");
        LiveCommonBrowser page = Robolectric.buildActivity(LiveCommonBrowser.class, intent).setup().get();
        JsForJump bridge = (JsForJump) shadowOf(page.getWebView()).getJavascriptInterface("JsForJump");

        bridge.jumpTo("{\"link\":\"http://h5.app.example/activity/rules.html\"}");
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the page's jump opened nothing", next);
        assertEquals(LiveCommonBrowser.class.getName(), next.getComponent().getClassName());
        assertEquals("http://h5.app.example/activity/rules.html", next.getStringExtra("url"));
    }
}
