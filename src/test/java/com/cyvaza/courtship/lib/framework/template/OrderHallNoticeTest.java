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
 * Job "a summon reaches a woman on any page": the server's order-hall event (3002, over the IM) becomes an in-app notice, queued by the
 * manifest's notice service (ABNotificationManager), which the page in front shows as the rob prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHallNoticeTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void orderHallSummonIsShownAsARobPrompt() throws Exception {
        LocalBackend.start();
        Store.User lily = AppDriver.user(LocalBackend.store(), "13800000401", "Lily", 2);
        AppDriver app = AppDriver.launchAs(lily).tap("我的").tap("设置");
        Application context = RuntimeEnvironment.getApplication();
        // the server pushes a man's new summon to the women over the IM
        Im.sendC2C("1", lily.uid,
                "{\"msgType\":3002,\"callInfo\":{\"callID\":\"7\",\"userInfo\":{\"userID\":\"1002\",\"nickname\":\"Jack\"}}}");

        ShadowLooper.idleMainLooper();
        Intent notice = shadowOf(context).getNextStartedService();
        assertNotNull("no notice was queued", notice);
        assertNotNull("the manifest declares no notice service", context.getPackageManager().resolveService(notice, 0));
        Robolectric.buildService(ABNotificationManager.class, notice).create().startCommand(0, 1);
        AppDriver.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the page showed no notice", prompt);
        assertTrue(prompt.isShowing());
        assertEquals("发来了召唤，是否抢单？", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertTrue(app.front().getClass().getName().endsWith("SettingsActivity"));
    }
}
