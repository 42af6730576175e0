package com.cyvaza.courtship.login;

import android.app.Activity;
import android.content.Intent;

import com.cyvaza.courtship.login.activity.LGCSLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import syvelio.mage.jump.route.ActivityJump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs "log in" and "forced offline → back to login with a toast" (LGCSLoginActivity, opened by name as the splash
 * screen and the IM's offline notice open it).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    @Test
    public void forcedOfflineShowsTipAndLoginSuccessClosesThePage() {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        ActivityJump.create("LGCSLoginActivity").put("isForceOffline", true).go(from);
        Intent intent = shadowOf(from).getNextStartedActivity();

        LGCSLoginActivity login = Robolectric.buildActivity(LGCSLoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("您的账号在其他地方登录，您已被迫下线!", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        login.sendBroadcast(new Intent("action_login_success"));
        ShadowLooper.idleMainLooper();
        assertTrue("login success left the login page open", login.isFinishing());
    }
}
