/*
 * Checks that submitting the feedback form stores one entry in the backend Store and finishes the
 * activity. Token setup and login run before the activity is built. The test then polls the looper
 * until the page finishes, since the request completes asynchronously.
 */
package com.cyvaza.live.flowers.usercenter.activity;

import android.widget.EditText;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "Feedback": the feedback page's submit sends the text to api/user_info/feedback, which the server keeps;
 * on the answer the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FSFeedBackActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void submittedFeedbackIsKeptAndThePageCloses() throws Exception {
        Store store = FsDriver.start();
        // The token setup runs before logIn, the same order the settings test uses.
        FsDriver.flowersTokenSetUp();
        FsDriver.logIn(store.accountFor("13800000071"));

        FSFeedBackActivity page = Robolectric.buildActivity(FSFeedBackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        page.findViewById(R.id.btn_right).performClick();
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertTrue("feedback page not closed", page.isFinishing());
        // Exactly one stored entry shows the click sent a single request.
        assertEquals(1, store.feedback.size());
        assertEquals("希望增加夜间模式", store.feedback.get(0).getString("content"));
    }
}
