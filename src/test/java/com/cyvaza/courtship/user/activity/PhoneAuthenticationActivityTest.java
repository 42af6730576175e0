/*
 * Signs an account in, enters its number on the phone verification page and asks for a code. The
 * local backend records the code it would send by SMS, and the test reads it back, types it in and
 * submits. Once the page closes, the server's profile and the app's current user must both hold
 * phoneVerified as 1, and the current user must hold the masked number.
 */
package com.cyvaza.courtship.user.activity;

import android.widget.EditText;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.user.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job "verify my phone": PhoneAuthenticationActivity (PhoneAuthenticationPresenter) asks for an SMS code for the
 * number, sends it back (/hnlive/user/phoneAuth); the server and the local user then hold the phone as verified.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAuthenticationActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void codeFromTheSmsVerifiesThePhone() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User u = store.accountFor("13800000041");
        u.userStatus = 2;
        AppDriver.signIn(u, null);

        PhoneAuthenticationActivity page = Robolectric.buildActivity(PhoneAuthenticationActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.lib_user_phone_auth_phone)).setText("13800000041");
        page.findViewById(R.id.lib_user_phone_auth_get_code).performClick();
        // A code exists only after the get-code request reaches the backend, so the test waits
        // until one is recorded for this number.
        AppDriver.await(() -> LocalBackend.smsCode("13800000041") != null);
        String code = LocalBackend.smsCode("13800000041");
        assertNotNull("no code was asked for", code);
        ((EditText) page.findViewById(R.id.lib_user_phone_auth_code)).setText(code);
        page.findViewById(R.id.lib_user_phone_auth_submit).performClick();
        AppDriver.await(page::isFinishing);

        assertTrue("page not closed", page.isFinishing());
        // u is the backend's record, so this checks the server side; the next two lines check the
        // locally kept user.
        assertEquals("1", u.profile.optString("phoneVerified"));
        assertEquals("1", CurrentUserManager.getInstance().getCurrentUser().getPhoneVerified());
        // The protected phone keeps the first three and last four digits: 13800000041 becomes
        // 138****0041.
        assertEquals("138****0041", CurrentUserManager.getInstance().getCurrentUser().getProtectPhone());
    }
}
