/*
 * Drives LiveCommonBrowser through its intent and through the JavaScript bridges its web view
 * registers, read back by name from Robolectric's shadow web view. The tests cover the route that
 * starts the browser, the url it loads (decoded when encoded) and closing from the page. They also
 * check that the title bar's right button keeps only the latest target and that share and jump
 * bridges added through LiveWebExtensionBrowser keep their names. Started activities are read from
 * the shadows of the starting activity or page rather than launched.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser;

import android.app.Activity;
import android.content.Intent;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.JYJS;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.JYShare;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.JsForJump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // go returns true when the route resolves; the next started activity then holds the
        // browser intent, which is built into a real page below.
        assertTrue(JumpBuilder.create("LSDK_WebBrowser").put("url", url).go(from));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LiveCommonBrowser.class.getName(), next.getComponent().getClassName());

        LiveCommonBrowser page = Robolectric.buildActivity(LiveCommonBrowser.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The last loaded url shows that the intent's url reached the web view unchanged, its
        // token query included.
        assertEquals(url, shadowOf(page.getWebView()).getLastLoadedUrl());

        JYJS bridge = (JYJS) shadowOf(page.getWebView()).getJavascriptInterface("JYJS");
        bridge.closeWindow();
        ShadowLooper.idleMainLooper();
        // closeWindow finishes the activity only after the main looper runs its posted work.
        assertTrue("browser not closed", page.isFinishing());
    }

    /** The page sets its title bar's right button, then sets it again with another target: a tap opens the
     *  latest target. */
    @Test
    public void theRightButtonOpensThePagesLatestTarget() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCommonBrowser.class)
                .putExtra("url", "http://h5.app.example/activity/index.html");
        LiveCommonBrowser page = Robolectric.buildActivity(LiveCommonBrowser.class, intent).setup().get();
        JYJS bridge = (JYJS) shadowOf(page.getWebView()).getJavascriptInterface("JYJS");
        // Two calls with different cmd urls: the tap must follow the second one, so a later call
        // replaces the earlier target instead of keeping the first.
        bridge.rightAction("{\"title\":\"规则\",\"cmd\":\"http://h5.app.example/activity/rules.html\"}");
        bridge.rightAction("{\"title\":\"排行\",\"cmd\":\"http://h5.app.example/activity/rank.html\"}");
        ShadowLooper.idleMainLooper();

        page.findViewById(R.id.live_ui_base_banner_text_right1).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the right button opened nothing", next);
        assertEquals("http://h5.app.example/activity/rank.html", next.getStringExtra("url"));
    }

    /** The share and jump bridges registered as extra classes: the page can still share and jump, each bridge under
     *  its own name. */
    @Test
    public void registeredShareAndJumpBridgesKeepTheirOwnNames() {
        // The registrations live in the static extraClasses collection, so the finally block
        // removes both classes; without it, browsers started by later tests in the same JVM would
        // still carry them.
        LiveWebExtensionBrowser.registerClass(JsForJump.class);
        LiveWebExtensionBrowser.registerClass(JYShare.class);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCommonBrowser.class)
                    .putExtra("url", "http://h5.app.example/activity/index.html");
            LiveCommonBrowser page = Robolectric.buildActivity(LiveCommonBrowser.class, intent).setup().get();
            assertTrue(shadowOf(page.getWebView()).getJavascriptInterface("JSShare") instanceof JYShare);
            Object jump = shadowOf(page.getWebView()).getJavascriptInterface("JsForJump");
            // The failure message names what sits under JsForJump, so a clash between registered
            // bridge names shows in the report.
            assertTrue("the jump bridge was replaced by " + jump, jump instanceof JsForJump);

            ((JsForJump) jump).jumpTo("{\"link\":\"http://h5.app.example/activity/rules.html\"}");
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertNotNull("the page's jump opened nothing", next);
            assertEquals("http://h5.app.example/activity/rules.html", next.getStringExtra("url"));
        } finally {
            LiveWebExtensionBrowser.extraClasses.remove(JsForJump.class);
            LiveWebExtensionBrowser.extraClasses.remove(JYShare.class);
        }
    }

    @Test
    public void anEncodedUrlIsDecodedBeforeItLoads() {
        // The url is percent-encoded, so %3A and %2F must become : and / before loading; the
        // intent has no component because only its extra is read.
        Intent intent = new Intent().putExtra("url", "https%3A%2F%2Fh5.app.example%2Fsummon%2Fpetals.html");
        LiveCommonBrowser page = Robolectric.buildActivity(LiveCommonBrowser.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("https://h5.app.example/summon/petals.html", shadowOf(page.getWebView()).getLastLoadedUrl());
    }
}
