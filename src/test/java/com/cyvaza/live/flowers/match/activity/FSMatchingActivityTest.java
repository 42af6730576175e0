/*
 * Checks the matching page's cancel path against a local backend. After login, FsDriver.tapMatch()
 * returns the matching page, and the test checks its create request and its drawn tip. It then
 * clicks the cancel text and waits for the stop request and the page's finish.
 */
package com.cyvaza.live.flowers.match.activity;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


import backend.LocalBackend;
import backend.Store;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;

import static org.junit.Assert.assertTrue;

/**
 * Job "cancel a match": the matching page shows its words (drawn, not blank); 取消匹配 leaves the server's match
 * queue (mate/api/stop_meta) and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FSMatchingActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void cancelLeavesTheQueueAndCloses() throws Exception {
        Store store = FsDriver.start();
        FsDriver.logIn(store.accountFor("13800000311"));
        FSMatchingActivity page = FsDriver.tapMatch();
        assertTrue(LocalBackend.requests().contains("POST /hc/server-center/base-room/mate/api/create"));
        TextView tip = page.findViewById(R.id.text_matching_animation_tip);
        // Waits until the tip has text, advancing the looper 20 ms per round for at most 300
        // rounds. The drawing is checked either way, and its failure message carries the tip's
        // text, height and colour to show why it came out blank.
        for (int i = 0; i < 300 && tip.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("matching page drawn blank: '" + tip.getText() + "' " + tip.getHeight() + " " + tip.getCurrentTextColor(), FsDriver.drawn(page, "fs-matching",
                page.findViewById(R.id.text_cancel_matching), tip));

        page.findViewById(R.id.text_cancel_matching).performClick();
        // The loop gives the click's stop request and finish time to happen, ending as soon as
        // isFinishing reports true or after 300 rounds.
        for (int i = 0; i < 300 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(LocalBackend.requests().contains("POST /hc/server-center/base-room/mate/api/stop_meta"));
        assertTrue("matching page not closed", page.isFinishing());
    }
}
