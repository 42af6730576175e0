package com.cyvaza.live.sdk.base.ui.livewebview.browser;

import android.app.Activity;
import android.content.Intent;

import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.JYJS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import syvelio.mage.jump.builder.JumpBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "open an H5 page in the app" (CS): route LSDK_WebBrowser, as the women's match tab opens its petals page,
 * starts the live SDK's LiveCommonBrowser, which loads the url and offers the JS bridges; the page closes the
 * browser through JYJS.closeWindow.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCommonBrowserTest {

    @Test
    public void routeOpensThePageAndThePageClosesIt() {
        String url = "http://h5.app.example/summon/petals.html?token=t1";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(JumpBuilder.create("LSDK_WebBrowser").put("url", url).go(from));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LiveCommonBrowser.class.getName(), next.getComponent().getClassName());

        LiveCommonBrowser page = Robolectric.buildActivity(LiveCommonBrowser.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(url, shadowOf(page.getWebView()).getLastLoadedUrl());

        JYJS bridge = (JYJS) shadowOf(page.getWebView()).getJavascriptInterface("JYJS");
        bridge.closeWindow();
        ShadowLooper.idleMainLooper();
        assertTrue("browser not closed", page.isFinishing());
    }
}
