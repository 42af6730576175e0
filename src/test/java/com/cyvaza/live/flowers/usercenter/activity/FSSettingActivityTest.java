/*
 * Checks the settings screen's logout. The backend is started directly rather than through
 * FsDriver.start, and the user's tokens are kept. The test listens for the hw_log_out local
 * broadcast, clicks logout and waits for the page to finish. It then asserts three effects: the
 * page closed, the broadcast arrived, and the backend logged the logOut POST.
 */
package com.cyvaza.live.flowers.usercenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertTrue;

/**
 * Job "Settings, logout": the settings page's logout button sends base-user/sign/app/logOut;
 * on the server's answer the page closes and tells the app (hw_log_out).
 */
@RunWith(RobolectricTestRunner.class)
public class FSSettingActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void logoutClosesThePageAndTellsTheApp() throws Exception {
        LocalBackend.start();
        FsDriver.flowersTokenSetUp();

        Store store = LocalBackend.store();
        Store.User user = store.accountFor("13800000041");
        // The user's tokens are kept before the page is built, so the logout request goes out as
        // this user.
        FsDriver.keepTokens(user);

        // A one-element array lets the anonymous receiver set a flag the test method reads
        // afterwards. A plain local boolean can't be assigned from inside it.
        final boolean[] loggedOut = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loggedOut[0] = true;
            }
        }, new IntentFilter("hw_log_out"));

        FSSettingActivity page = Robolectric.buildActivity(FSSettingActivity.class).setup().get();
        page.findViewById(R.id.btn_log_out).performClick();
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // LocalBroadcastManager delivers through a main-thread handler. This extra idle after
        // finishing lets the broadcast reach the receiver.
        ShadowLooper.idleMainLooper();

        assertTrue("settings page not closed", page.isFinishing());
        assertTrue("hw_log_out not sent", loggedOut[0]);
        // Request log entries are method plus path, so the match is on the exact POST line.
        assertTrue(LocalBackend.requests().contains("POST /hc/server-center/base-user/sign/app/logOut"));
    }
}
