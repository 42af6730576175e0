/*
 * Drives the agreement page under Robolectric from first draw to closing. It finds the clickable
 * spans in the content text, fires the first one, and builds a browser activity from the intent
 * that click records. It then presses the agree button on the still-open page. The test needs no
 * backend and keeps no state between runs.
 */
package com.cyvaza.live.flowers.aggrement;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.browser.FSPureBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "Accept agreement and privacy at first launch": the agreement page's service-agreement link
 * opens the pure browser with the agreement page, which the browser loads; agreeing closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FSAgreementActivity4SplashTest {

    @Test
    public void agreementLinkOpensTheBrowserAndAgreeingCloses() {
        FSAgreementActivity4Splash page = Robolectric.buildActivity(FSAgreementActivity4Splash.class).setup().get();
        TextView content = page.findViewById(R.id.content_text);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        // The content must hold exactly two links, and the first is taken as the service-agreement
        // link, so changing the span order would send the test to a different page.
        assertEquals(2, links.length);

        links[0].onClick(content);
        // getNextStartedActivity pops the intent the span's click recorded; it is null when
        // nothing was started.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("no page opened", next);
        assertEquals(FSPureBrowserActivity.class.getName(), next.getComponent().getClassName());
        String link = next.getStringExtra("link");
        // The link is passed as the failure message, so a failed suffix check prints the whole
        // URL.
        assertTrue(link, link.endsWith("h5/about/agreement.html"));

        FSPureBrowserActivity browser = Robolectric.buildActivity(FSPureBrowserActivity.class, next).setup().get();
        // The browser's load is posted to the main looper, so the looper is drained before the
        // WebView shadow's last URL is read.
        ShadowLooper.idleMainLooper();
        assertEquals(link, shadowOf((android.webkit.WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());

        page.findViewById(R.id.btn_green_agree).performClick();
        // isFinishing turns true as soon as finish() is called, so no looper idle is needed here.
        assertTrue("agreement page not closed", page.isFinishing());
    }
}
