package com.cyvaza.courtship.fs_login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.live.flowers.FlowersMainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.batch.factory.CmdJump;
import app.token.TokenStore;
import backend.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "FS login by phone + SMS code" (JOBS §18) under the flowers app's own Application: the page
 * opened by its route name asks the local backend for a code (and counts down), refuses to log in
 * before the agreement is ticked, and the backend refuses a wrong code (no token, the page stays).
 * The right code logs in and hands a new account on to FSCompleteInfoActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class FSPhoneLoginActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
    }

    @Test
    public void codeIsSentAndLoginNeedsConsentAndTheRightCode() throws Exception {
        LocalBackend.start();
        TokenStore.clearAll(); // no login left by an earlier test
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        CmdJump.createJumpFromCmd("FSPhoneLoginActivity").startActivity(from);
        Intent open = shadowOf(from).getNextStartedActivity();
        assertNotNull("route FSPhoneLoginActivity opened nothing", open);
        FSPhoneLoginActivity page = Robolectric.buildActivity(FSPhoneLoginActivity.class, open).setup().get();

        String phone = "13800000041";
        ((EditText) page.findViewById(R.id.et_login_phone)).setText(phone);
        TextView send = page.findViewById(R.id.tv_login_code_send);
        send.performClick();
        String code = null;
        for (int i = 0; i < 300 && code == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            code = LocalBackend.smsCode(phone);
        }
        assertNotNull("no code was asked for", code);
        for (int i = 0; i < 300 && send.isClickable(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertFalse("the send text stays clickable during the countdown", send.isClickable());

        ((EditText) page.findViewById(R.id.et_login_phone_code)).setText(code);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the page takes one click per 500 ms
        page.findViewById(R.id.btn_fa_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先勾选同意底部隐私协议", ShadowToast.getTextOfLatestToast());

        // a wrong code: the backend refuses it, no token is stored and the page stays
        ((CheckBox) page.findViewById(R.id.tv_login_protocol_read)).setChecked(true);
        ((EditText) page.findViewById(R.id.et_login_phone_code)).setText(code.equals("000000") ? "111111" : "000000");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.btn_fa_login).performClick();
        for (int i = 0; i < 300 && !LocalBackend.requests().toString().contains("login/verify_code"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("the login was not sent", LocalBackend.requests().toString().contains("login/verify_code"));
        assertFalse("a wrong code stored a token", TokenStore.hasLongToken());
        assertNull("a wrong code left the page", shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());

        // the right code: the token is kept and the new account goes on to complete its info
        ((EditText) page.findViewById(R.id.et_login_phone_code)).setText(code);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.btn_fa_login).performClick();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            next = shadowOf(page).getNextStartedActivity();
        }
        assertTrue("the right code stored no token", TokenStore.hasLongToken());
        assertNotNull("the right code opened no page", next);
        assertEquals(FSCompleteInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
