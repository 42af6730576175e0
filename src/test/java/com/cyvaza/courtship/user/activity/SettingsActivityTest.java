/*
 * Signs an account in, taps logout on the settings page and confirms in the dialog. After the page
 * closes, the server must no longer know the short token from the sign-in, and no user may remain
 * in the local user table. The next started activity must be the login page, identified by its
 * class name.
 */
package com.cyvaza.courtship.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.user.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "settings page and logout": SettingsActivity (SettingsPresenter) logs out after the confirmation: the server
 * drops the session (/hnlive/user/logout), the local user is cleared and the login page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User u = store.accountFor("13800000031");
        u.userStatus = 2;
        // signIn returns the server's tokens; the short token at index 0 is kept to check later
        // that the server dropped it.
        Object[] tokens = AppDriver.signIn(u, null);

        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        page.findViewById(R.id.lib_user_settings_logout).performClick();
        // The logout tap only shows a confirmation; ShadowAlertDialog.getLatestDialog returns the
        // last dialog shown, and its positive button starts the logout.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await(page::isFinishing);

        assertTrue("page not closed", page.isFinishing());
        // byToken gives null once no session holds that token.
        assertNull("server session kept", store.byToken((String) tokens[0]));
        assertNull("local user kept", UserInfoDao.getInstance().getUserInfo());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("login page not opened", next);
        // Compared as a class name string, since the login activity's class is not imported here.
        assertEquals("com.cyvaza.courtship.login.activity.LGCSLoginActivity", next.getComponent().getClassName());
    }
}
