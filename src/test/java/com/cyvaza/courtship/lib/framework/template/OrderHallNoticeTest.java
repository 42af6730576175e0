package com.cyvaza.courtship.lib.framework.template;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Im;
import backend.LocalBackend;
import backend.Store;
import syvelio.app.base.notification.ABNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "a summon reaches a woman on any page": a man publishes a summon on his phone; the server's order-hall event (3002, over
 * the IM) becomes an in-app notice, queued by the manifest's notice service (ABNotificationManager), which the page in front
 * shows as the rob prompt; her order hall lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHallNoticeTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void summonPublishedOnHisPhoneIsShownAsARobPromptAndInTheHall() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User lily = AppDriver.user(store, "13800000401", "Lily", 2);
        Store.User jack = AppDriver.user(store, "13800000402", "Jack", 1);
        AppDriver app = AppDriver.launchAs(lily);
        lily.profile.put("sex", "f");
        jack.profile.put("sex", "m");
        app.tap("匹配").runFor(2);
        assertTrue(app.screenText(), app.screenText().contains("暂无内容"));
        app.tap("我的").tap("设置");
        Application context = RuntimeEnvironment.getApplication();
        // Jack calls from his own phone; the server tells the women over the IM
        assertEquals(200, AppDriver.otherPhone("/cs/hnlive/summon/publish", "token=" + store.login(jack)[0] + "&content=hi"));

        Intent notice = null;
        for (int i = 0; i < 100 && notice == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            notice = shadowOf(context).getNextStartedService();
        }
        assertNotNull("no notice was queued", notice);
        assertNotNull("the manifest declares no notice service", context.getPackageManager().resolveService(notice, 0));
        Robolectric.buildService(ABNotificationManager.class, notice).create().startCommand(0, 1);
        AppDriver.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the page showed no notice", prompt);
        assertTrue(prompt.isShowing());
        assertEquals("发来了召唤，是否抢单？", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertTrue(app.front().getClass().getName().endsWith("SettingsActivity"));
        // back on her hall, the summon is listed
        prompt.dismiss();
        app.back().tap("匹配").runFor(2);
        AppDriver.await(() -> app.screenText().contains("Jack"));
        assertTrue("the summon is not in the hall: " + app.screenText(), app.screenText().contains("Jack"));
    }
}
