/*
 * Walks the flowers app's start screen through two starts. On the first, MainActivity opens the
 * agreement page, and FsDriver.drawn checks that its buttons show more than one colour. The test
 * refuses to reach the second panel, goes back, and agrees; the start page then opens the phone
 * login, and the backend must record the app_active request. A second start after FsDriver.logIn
 * has stored tokens opens DesktopActivity directly.
 */
package com.cyvaza.live.flowers;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;
import backend.Store;

import com.cyvaza.courtship.fs_login.FSPhoneLoginActivity;
import com.cyvaza.live.flowers.aggrement.FSAgreementActivity4Splash;
import com.cyvaza.live.flowers.desktop.activity.DesktopActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "FS start": the first start shows the agreement (its agree, refuse and back buttons drawn with their words);
 * refusing once shows the second panel, back returns; agreeing activates the app (app_active) and goes on to the
 * login; a later start with a stored login goes straight to the main page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @After
    public void stop() {
        // Clears the stored tokens and stops the backend, so no login is carried into the next
        // test.
        FsDriver.stop();
    }

    @Test
    public void agreementThenLoginThenMainPage() throws Exception {
        Store store = FsDriver.start();
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts the agreement rather than showing it, so the test builds that page
        // from the recorded intent.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(FSAgreementActivity4Splash.class.getName(), next.getComponent().getClassName());
        FSAgreementActivity4Splash agreement = Robolectric.buildActivity(FSAgreementActivity4Splash.class, next).setup().get();
        View agree = agreement.findViewById(R.id.btn_green_agree);
        View refuse = agreement.findViewById(R.id.btn_greencancle);
        // Each screenshot is also kept as a PNG under target with the given name.
        assertTrue("agree/refuse drawn blank", FsDriver.drawn(agreement, "fs-agreement", agree, refuse));

        refuse.performClick();
        View back = agreement.findViewById(R.id.btn_gray_back);
        assertTrue("second panel's buttons drawn blank", FsDriver.drawn(agreement, "fs-agreement-2", back,
                agreement.findViewById(R.id.blue_agree)));
        back.performClick();
        // Back restores the first panel, recognised by its 拒绝并退出 text and by the agree button
        // being visible again.
        assertTrue(FsDriver.shows(agreement.getWindow().getDecorView(), "拒绝并退出"));
        assertEquals(View.VISIBLE, agree.getVisibility());

        agree.performClick();
        assertTrue(agreement.isFinishing());
        // The start page reacts to the agreement only after queued main-thread work runs, so the
        // looper is idled before reading its next intent.
        ShadowLooper.idleMainLooper();
        next = shadowOf(start).getNextStartedActivity();
        assertNotNull("nothing after agreeing", next);
        assertEquals(FSPhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // app_active is sent off the main thread; this waits up to 200 rounds of 10 ms without
        // idling the looper, and the assertion prints every recorded request if it never arrives.
        for (int i = 0; i < 200 && !LocalBackend.requests().contains("POST /hc/server-center/base-user/sign/app/app_active"); i++) {
            Thread.sleep(10);
        }
        assertTrue(LocalBackend.requests().toString(), LocalBackend.requests().contains("POST /hc/server-center/base-user/sign/app/app_active"));

        // The second start runs in the same process, so the tokens stored by logIn are what send
        // it straight to the main page.
        FsDriver.logIn(store.accountFor("13800000301"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        next = shadowOf(again).getNextStartedActivity();
        assertEquals(DesktopActivity.class.getName(), next.getComponent().getClassName());
    }
}
