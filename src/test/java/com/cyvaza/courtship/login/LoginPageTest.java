/*
 * Tests the login pages: a forced-offline tip and closing on login success, SMS-code login for a
 * new user followed by profile set-up, and that the sex chosen at submit is kept. It also tests
 * the one-key fallback to phone login with a chosen area code and a partner-app account that has
 * no phone. Most tests start the local backend and stop it in a finally block, always closing the
 * database. They poll the main looper with short sleeps because requests are answered on other
 * threads. The helpers reach the login page through the launcher and open whichever activity a
 * page started last, checking its class.
 */
package com.cyvaza.courtship.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.R;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.login.activity.LGCSDetailsLoginActivity;
import com.cyvaza.courtship.login.activity.LGCSLoginActivity;
import com.cyvaza.courtship.login.activity.LGCountryAndCityActivity;
import com.cyvaza.courtship.login.activity.LGJYLoginActivity;
import com.cyvaza.courtship.login.dialog.LGLoginNoPhoneDialog;
import com.cyvaza.courtship.login.activity.LGUserDataSetUpActivity;
import com.cyvaza.courtship.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import backend.Store;
import syvelio.mage.jump.route.ActivityJump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the login pages: "log in" and "forced offline → back to login with a toast" (LGCSLoginActivity, opened by
 * name as the splash screen opens it); "log in on the detailed login page" (phone + SMS code, LGCSDetailsLoginActivity)
 * and "register: fill basic profile" (LGUserDataSetUpActivity); from the launcher's login page: "one-key login" (the
 * one-key SDK answers unavailable, so the phone login opens) with "choose the area code" (LGCountryAndCityActivity),
 * and "log in with a partner-app account" (LGJYLoginActivity), against the local backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    /**
     * Needs no backend: it only checks the tip and the reaction to a broadcast.
     */
    @Test
    public void forcedOfflineShowsTipAndLoginSuccessClosesThePage() {
        // A plain activity serves as the source, so the routed intent is recorded on it rather
        // than launched.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        // Routes by page name with the forced-offline flag, and the resulting intent is then used
        // to build the real login page.
        ActivityJump.create("LGCSLoginActivity").put("isForceOffline", true).go(from);
        Intent intent = shadowOf(from).getNextStartedActivity();

        LGCSLoginActivity login = Robolectric.buildActivity(LGCSLoginActivity.class, intent).setup().get();
        // Lets the page's posted work run, which shows the toast.
        ShadowLooper.idleMainLooper();
        assertEquals("您的账号在其他地方登录，您已被迫下线!", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // Sending the login-success broadcast must make the page finish itself.
        login.sendBroadcast(new Intent("action_login_success"));
        ShadowLooper.idleMainLooper();
        assertTrue("login success left the login page open", login.isFinishing());
    }

    @Test
    public void newUserLogsInWithSmsCodeFillsProfileAndReachesMain() throws Exception {
        LocalBackend.start();
        try {
            LGCSDetailsLoginActivity page = Robolectric.buildActivity(LGCSDetailsLoginActivity.class).setup().get();
            View getCode = page.findViewById(R.id.login_get_code);
            View submit = page.findViewById(R.id.login_submit);
            ((EditText) page.findViewById(R.id.login_phone_edit)).setText("1380000");
            assertFalse("a short number may ask for a code", getCode.isEnabled());

            ((EditText) page.findViewById(R.id.login_phone_edit)).setText("13800000009");
            // The number now has 11 digits, so the get-code button is clickable.
            getCode.performClick();
            String code = null;
            // Polls for up to 300 × 10 ms, about 3 s, until the backend has recorded a code for
            // the number; the sleep gives the network thread time to answer.
            for (int i = 0; i < 300 && code == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
                code = LocalBackend.smsCode("13800000009");
            }
            assertNotNull("no code was asked for", code);
            // After the request the button stays disabled for its countdown, so it cannot ask
            // again straight away.
            assertFalse("get code stays enabled during the countdown", getCode.isEnabled());
            ((EditText) page.findViewById(R.id.login_code_edit)).setText(code);
            // Submits the phone and code; the page finishes once the backend's answer is handled.
            submit.performClick();
            for (int i = 0; i < 300 && !page.isFinishing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }

            assertTrue("login did not end the page", page.isFinishing());
            // A new user is sent on to profile set-up, and login has saved a short token locally.
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(LGUserDataSetUpActivity.class.getName(), next.getComponent().getClassName());
            assertNotNull(UserInfoDao.getInstance().getUserInfo().getShortToken());

            // register: the new user fills nickname, sex and age, then reaches the main screen
            LGUserDataSetUpActivity setUp = Robolectric.buildActivity(LGUserDataSetUpActivity.class, next).setup().get();
            View done = setUp.findViewById(R.id.setup_submit);
            ((EditText) setUp.findViewById(R.id.setup_nickname_edit)).setText("Lily");
            ((EditText) setUp.findViewById(R.id.setup_age_edit)).setText("17");
            setUp.findViewById(R.id.setup_sex_female).performClick();
            assertFalse("under 18 may register", done.isEnabled());
            ((EditText) setUp.findViewById(R.id.setup_age_edit)).setText("26");
            done.performClick();
            for (int i = 0; i < 300 && !setUp.isFinishing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue("set-up did not end", setUp.isFinishing());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
            // After set-up the locally stored user has status 2 and the chosen nickname.
            assertEquals(2, UserInfoDao.getInstance().getUserInfo().getUserStatus());
            assertEquals("Lily", UserInfoDao.getInstance().getUserInfo().getNickname());
        } finally {
            LocalBackend.stop();
            DbManager.getInstance().close();
        }
    }

    /**
     * Checks that a sex tapped while the set-up request is running does not change what was sent.
     */
    @Test
    public void setUpKeepsTheSexSentWhenTheOtherIsTappedDuringTheRequest() throws Exception {
        LocalBackend.start();
        try {
            Store.User user = LocalBackend.store().accountFor("13800000010");
            // Signs in locally with no sex, so the set-up page asks for it.
            AppDriver.signIn(user, null);
            LGUserDataSetUpActivity setUp = Robolectric.buildActivity(LGUserDataSetUpActivity.class).setup().get();
            ((EditText) setUp.findViewById(R.id.setup_nickname_edit)).setText("Lily");
            ((EditText) setUp.findViewById(R.id.setup_age_edit)).setText("26");
            setUp.findViewById(R.id.setup_sex_female).performClick();
            setUp.findViewById(R.id.setup_submit).performClick();
            // Tapped after submit, while the request is still in flight.
            setUp.findViewById(R.id.setup_sex_male).performClick();
            AppDriver.await(setUp::isFinishing);
            assertTrue("set-up did not end", setUp.isFinishing());
            // Both the server and local storage keep the sex sent at submit, not the later tap.
            assertEquals("f", user.sex());
            assertEquals("f", UserInfoDao.getInstance().getUserInfo().getSex());
        } finally {
            LocalBackend.stop();
            DbManager.getInstance().close();
        }
    }

    /** The launcher's first screen for a new user: the login page (LGCSLoginActivity). */
    private static LGCSLoginActivity loginPageFromLauncher() throws Exception {
        // Grants the manifest permissions so the launcher is not held up by a permission prompt,
        // then runs three seconds to get past the first screens.
        Activity front = new AppDriver().grantManifestPermissions().launch().runFor(3).front();
        assertTrue("the launcher did not reach the login page: " + front, front instanceof LGCSLoginActivity);
        return (LGCSLoginActivity) front;
    }

    /** Opens the activity the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Runs without the backend, since one-key login fails locally and the area-code list is local.
     */
    @Test
    public void oneKeyUnavailableFallsBackToPhoneLoginWhoseAreaCodeIsChosen() throws Exception {
        LGCSLoginActivity login = loginPageFromLauncher();
        login.findViewById(R.id.login_one_key_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The one-key SDK answers unavailable, so the page shows this tip and opens the SMS-code
        // login instead.
        assertEquals("一键登录暂不可用，请使用验证码登录", ShadowToast.getTextOfLatestToast());
        LGCSDetailsLoginActivity details = next(login, LGCSDetailsLoginActivity.class);

        TextView areaCode = details.findViewById(R.id.login_area_code);
        assertEquals("+86", areaCode.getText().toString());
        areaCode.performClick();
        // Peeks without consuming, so next() can still take the same started intent; the request
        // is kept to route the result back.
        Intent asked = shadowOf(details).peekNextStartedActivityForResult().intent;
        LGCountryAndCityActivity countries = next(details, LGCountryAndCityActivity.class);
        // The source extra tells the list it was opened from phone login.
        assertEquals("phone_login", asked.getStringExtra("login_country_source"));
        View australia = AppDriver.clickableWith(countries.getWindow().getDecorView(), "澳大利亚");
        assertNotNull("no 澳大利亚 row: " + AppDriver.screenText(countries), australia);
        australia.performClick();
        // Choosing a row sets a result and finishes the list.
        assertTrue(countries.isFinishing());
        // Hands the list's result back to the details page, as the system would for a
        // started-for-result activity.
        shadowOf(details).receiveResult(asked, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // Australia's row yields +61, replacing the default +86.
        assertEquals("+61", areaCode.getText().toString());
        // This test starts no backend, so only the database is closed.
        DbManager.getInstance().close();
    }

    @Test
    public void partnerAccountWithoutPhoneOffersOwnLoginWhichClosesThePage() throws Exception {
        LocalBackend.start();
        try {
            LGCSLoginActivity login = loginPageFromLauncher();
            login.findViewById(R.id.login_partner_btn).performClick();
            LGJYLoginActivity page = next(login, LGJYLoginActivity.class);
            page.findViewById(R.id.jy_login_btn).performClick();
            // Polls up to about 3 s for the dialog for a partner account with no phone, which
            // opens after the backend answers.
            for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof LGLoginNoPhoneDialog); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            LGLoginNoPhoneDialog dialog = (LGLoginNoPhoneDialog) ShadowDialog.getLatestDialog();
            assertNotNull("no 'no phone' dialog", dialog);
            assertEquals(page.getString(R.string.login_no_jy_phone),
                    ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            // The dialog alone does not close the partner page.
            assertFalse(page.isFinishing());

            // Choosing this app's own login must dismiss the dialog and finish the partner page.
            dialog.findViewById(R.id.bt_go_mi_login).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            assertTrue("'use this app's login' left the partner page open", page.isFinishing());
        } finally {
            LocalBackend.stop();
            DbManager.getInstance().close();
        }
    }
}
