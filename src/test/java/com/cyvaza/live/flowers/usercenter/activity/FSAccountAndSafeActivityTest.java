/*
 * Drives the account-and-safety screen against the local backend that FsDriver starts, with a
 * signed-in user prepared in its Store before the screen is built. Each test polls the main looper
 * until the status text matches the stored profile. It then clicks a row and checks the Intent the
 * screen starts. stop() tears the driver down after every test, so each test begins with a fresh
 * store and login.
 */
package com.cyvaza.live.flowers.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.FlowersMainApplication;
import com.cyvaza.live.flowers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "Account & safety": the page shows the real-name state the server keeps for the user
 * (user_info/query_user_info), and its log-off row opens the log-off H5 page for that user. Job "real-name check":
 * an unverified user's real-name row asks for consent (用户须知, 取消 / 同意并继续); agreeing opens the real-name page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class FSAccountAndSafeActivityTest {

    /**
     * Runs after each test so that one test's backend and login state can't carry into the next.
     */
    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void showsTheRealNameStateAndOpensLogOff() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000099");
        // Setting hc_realname_has to 1 in the stored profile makes the server report this user as
        // verified. The other test leaves it unset to get the unverified state.
        me.profile.put("hc_realname_has", 1);
        // Login comes before the activity is built, because the screen asks for the user's info
        // while it starts.
        FsDriver.logIn(me);

        FSAccountAndSafeActivity page = Robolectric.buildActivity(FSAccountAndSafeActivity.class).setup().get();
        TextView state = page.findViewById(R.id.tv_auth_status);
        // Polls up to 500 times, 10 ms apart (about five seconds), running queued main-thread work
        // on each pass. The server's answer is handled off the main thread and posted back to it.
        for (int i = 0; i < 500 && !"已认证".contentEquals(state.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("已认证", state.getText().toString());
        assertFalse("a verified user can't start the verification again", page.findViewById(R.id.ll_realname).isEnabled());

        page.findViewById(R.id.ll_log_off).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertNotNull("log-off page not opened", open);
        // The URL must carry this user's uid, which ties the log-off page to the account signed in
        // above.
        String url = open.getStringExtra("url");
        assertTrue(url, url.contains("outBroken/logOffDetail.html") && url.contains("uid=" + me.uid));
    }

    @Test
    public void unverifiedUserAgreesAndReachesTheRealNamePage() throws Exception {
        Store store = FsDriver.start();
        FsDriver.logIn(store.accountFor("13800000098"));

        FSAccountAndSafeActivity page = Robolectric.buildActivity(FSAccountAndSafeActivity.class).setup().get();
        TextView state = page.findViewById(R.id.tv_auth_status);
        for (int i = 0; i < 500 && !"未认证".contentEquals(state.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("未认证", state.getText().toString());
        page.findViewById(R.id.ll_realname).performClick();
        // The click only queues the consent dialog. Idling lets it show before ShadowDialog reads
        // it.
        ShadowLooper.idleMainLooper();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("no consent dialog", consent);
        assertEquals("用户须知", ((TextView) consent.findViewById(R.id.id_tv_title)).getText().toString());
        assertEquals("取消", ((TextView) consent.findViewById(R.id.id_tv_left_btn)).getText().toString());
        TextView agree = consent.findViewById(R.id.id_tv_right_btn);
        assertEquals("同意并继续", agree.getText().toString());

        agree.performClick();
        // Agreeing must both start the real-name screen and dismiss the dialog, as the last
        // assertion checks.
        Intent open = shadowOf(page).getNextStartedActivity();
        assertNotNull("real-name page not opened", open);
        assertEquals(FSRealnameAuthenticationActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(consent.isShowing());
    }
}
