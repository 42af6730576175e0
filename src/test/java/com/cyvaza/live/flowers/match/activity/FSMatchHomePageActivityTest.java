/*
 * Drives the match home page under Robolectric against a local backend. Each test logs in one
 * account, builds the page, clicks its R.id.close view and polls the main looper for the outcome.
 * One test expects a create request plus a started matching page; the other stops the backend
 * first and expects a failure toast.
 */
package com.cyvaza.live.flowers.match.activity;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.Store;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "match home page": the page shows the match entry; tapping it asks the server for a random
 * match (base-room/mate/api/create) and opens the matching page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FSMatchHomePageActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void tappingMatchStartsAMatchAndOpensTheMatchingPage() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000091");
        FsDriver.logIn(me);

        // With the choreographer paused, frames advance only as the looper's clock does, so each
        // 16 ms idle steps about one frame.
        ShadowChoreographer.setPaused(true);
        FSMatchHomePageActivity page = Robolectric.buildActivity(FSMatchHomePageActivity.class).setup().get();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.close).performClick();
        Intent next = null;
        // At most 300 rounds, each giving 16 ms of looper time plus 10 ms of real sleep for the
        // backend's reply; peek leaves the intent in place, and the loop ends once one appears.
        for (int i = 0; i < 300 && next == null; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            next = shadowOf(page).peekNextStartedActivity();
        }
        assertTrue(LocalBackend.requests().contains("POST /hc/server-center/base-room/mate/api/create"));
        assertNotNull("matching page not opened", next);
        assertEquals(FSMatchingActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent so the matching page receives the extras the home page
        // set.
        FSMatchingActivity matching = Robolectric.buildActivity(FSMatchingActivity.class, next).setup().get();
        assertNotNull("matching page has no cancel", matching.findViewById(R.id.text_cancel_matching));
    }

    /** With the server out of reach, tapping the match entry tells the user that matching failed. */
    @Test
    public void aMatchThatCannotReachTheServerSaysItFailed() throws Exception {
        Store store = FsDriver.start();
        FsDriver.logIn(store.accountFor("13800000092"));
        ShadowChoreographer.setPaused(true);
        FSMatchHomePageActivity page = Robolectric.buildActivity(FSMatchHomePageActivity.class).setup().get();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        // The backend is stopped only after setup and idling, so only the tap's request meets no
        // server.
        LocalBackend.stop();
        page.findViewById(R.id.close).performClick();
        boolean told = false;
        for (int i = 0; i < 300 && !told; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            // getLatestToast stays null until some toast is shown, hence the null check before its
            // view is searched.
            told = ShadowToast.getLatestToast() != null && FsDriver.shows(ShadowToast.getLatestToast().getView(), "匹配失败！");
        }
        assertTrue("no failure toast", told);
    }
}
