/*
 * Two Robolectric tests build LiveCommonBrowser with a "url" extra and drive it through the
 * JavaScript interfaces registered on its WebView, which the shadow WebView hands back by name.
 * The first test checks that the given URL is the one loaded and that JYJS.closeWindow finishes
 * the activity. The second test gives the JYImage upload the address of a throwaway local server
 * and expects that server to receive no request.
 */
package com.cyvaza.common.live.web.browser;

import android.content.Intent;
import android.webkit.WebView;

import com.cyvaza.common.live.web.browser.javascript.JYJS;
import com.cyvaza.common.live.web.browser.javascript.LiveImageJS;

import com.cyvaza.courtship.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "H5 browser with JS": LiveCommonBrowser loads the page it is given and offers the JS
 * bridges; the page closes the browser through JYJS.closeWindow. A picture the page uploads with
 * JYImage.commonUploadImageWithSrc goes only to the app's image server, not to another address the page names.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCommonBrowserTest {

    @Test
    public void loadsThePageAndThePageClosesIt() {
        String url = "http://h5.app.example/help/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCommonBrowser.class).putExtra("url", url);
        LiveCommonBrowser page = Robolectric.buildActivity(LiveCommonBrowser.class, intent).setup().get();
        // Runs whatever setup posted to the main looper, so the load has happened before the last
        // loaded URL is read.
        ShadowLooper.idleMainLooper();

        WebView web = page.getWebView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The cast fails with a ClassCastException if something other than a JYJS was registered
        // under "JYJS".
        JYJS bridge = (JYJS) shadowOf(web).getJavascriptInterface("JYJS");
        bridge.closeWindow();
        // Runs anything closeWindow posted to the main looper, so a finish that is done through a
        // post is also seen by isFinishing.
        ShadowLooper.idleMainLooper();
        assertTrue("browser not closed", page.isFinishing());
    }

    @Test
    public void sendsAPictureToNoServerButTheAppsOwn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCommonBrowser.class)
                .putExtra("url", "http://h5.app.example/help/index.html");
        LiveCommonBrowser page = Robolectric.buildActivity(LiveCommonBrowser.class, intent).setup().get();
        LiveImageJS bridge = (LiveImageJS) shadowOf(page.getWebView()).getJavascriptInterface("JYImage");
        // Three bytes are enough for the path to name an existing file under the activity's cache
        // directory.
        File picture = new File(page.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }

        assertEquals("the picture and the session went to the page's server", 0, AppDriver.requestsToAPageServer(
                address -> bridge.commonUploadImageWithSrc(address, picture.getAbsolutePath(), false, "")));
    }
}
