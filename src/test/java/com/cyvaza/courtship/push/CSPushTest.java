/*
 * Calls CSXiaomiPush's receiver callbacks directly with hand-built Xiaomi push messages, as the
 * push SDK would, and checks their effects. A clicked notification's "ext" extra must land in
 * OfflineMsgStore, and the application must start SplashActivity with FLAG_ACTIVITY_NEW_TASK. A
 * register result with code 0 must hand its first argument to PushClientManager as the token, and
 * a later failed result must leave that token unchanged. No backend or database is used, so there
 * is no After hook.
 */
package com.cyvaza.courtship.push;

import android.app.Application;
import android.content.Intent;

import com.cyvaza.courtship.CSXiaomiPush;
import com.cyvaza.courtship.activity.SplashActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.push.storage.OfflineMsgStore;
import live.push.vendor.PushClientManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "receive Xiaomi pushes" (CSXiaomiPush over XiaomiMsgReceiver), called as the push SDK calls the receiver of the
 * manifest: a tapped notification keeps its "ext" for the app and opens the splash screen; the register result hands
 * the reg id on to the push client.
 */
@RunWith(RobolectricTestRunner.class)
public class CSPushTest {

    @Test
    public void tappedNotificationKeepsItsExtAndOpensSplash() {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        // The ext value is a JSON string stored as given; the test compares it character for
        // character.
        message.getExtra().put("ext", "{\"go\":\"chat_1003\"}");

        new CSXiaomiPush().onNotificationMessageClicked(app, message);

        assertEquals("{\"go\":\"chat_1003\"}", OfflineMsgStore.getOfflineMsg());
        // Robolectric records the activities the application starts; getNextStartedActivity
        // returns the earliest one not yet read.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap opened nothing", opened);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // Android requires NEW_TASK when an activity is started from an application context rather
        // than an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void registerResultGivesTheRegIdAndAFailedOneKeepsIt() {
        Application app = RuntimeEnvironment.getApplication();
        CSXiaomiPush receiver = new CSXiaomiPush();
        MiPushCommandMessage ok = new MiPushCommandMessage();
        ok.setCommand("register");
        // Result code 0 marks success, and the reg id travels as the first command argument.
        ok.setResultCode(0L);
        ok.getCommandArguments().add("reg-42");
        receiver.onReceiveRegisterResult(app, ok);
        assertEquals("reg-42", PushClientManager.getInstance().getToken());

        MiPushCommandMessage failed = new MiPushCommandMessage();
        failed.setCommand("register");
        // A non-zero code marks a failure; the token read afterwards must still be the one from
        // the successful register.
        failed.setResultCode(70000001L);
        failed.getCommandArguments().add("reg-bad");
        receiver.onReceiveRegisterResult(app, failed);
        // Both results reach the same PushClientManager singleton, so a failed register that
        // overwrote the token would show here.
        assertEquals("reg-42", PushClientManager.getInstance().getToken());
    }
}
