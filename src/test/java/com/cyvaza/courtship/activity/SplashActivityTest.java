/*
 * Tests SplashActivity as started from the launcher intent. Each test advances the main looper and
 * then reads which in-app activity the splash asked for, without starting it. With permissions
 * granted, the splash goes to login when no user is saved, and to MainActivity with scheme params
 * when a user with status 2 is saved. Without permissions it shows the explanation dialog.
 * Granting at the system prompt then goes to login; refusing shows an alert whose cancel finishes
 * the splash. Tests that skip grantManifestPermissions begin with no runtime permissions granted.
 */
package com.cyvaza.courtship.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import android.app.AlertDialog;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.dialog.BHFPermissionDialog;
import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.login.activity.LGCSLoginActivity;
import com.cyvaza.courtship.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "start the app, check permissions, auto-login" (SplashActivity, started from the launcher as a phone does).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The DAO's database would otherwise stay open into the next test's fresh application.
     */
    @After
    public void closeDatabase() {
        // the DAO's singletons outlive the test's application
        DbManager.getInstance().close();
    }

    /** The next screen of the app the splash screen asked for, without starting it (system prompts skipped). */
    private static Intent nextStarted(Activity splash) {
        // getNextStartedActivity removes each intent it returns, so each intent is seen once. The
        // application's queue is read before the splash's own.
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Intents with no component or another package's component are dropped. The loop returns
        // the first in-package intent, or null once both queues are empty.
        do {
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(splash).getNextStartedActivity();
            }
        } while (next != null && (next.getComponent() == null
                || !next.getComponent().getPackageName().equals(app.getPackageName())));
        return next;
    }

    @Test
    public void firstStartWithoutUserOpensLoginPage() throws Exception {
        // Every manifest permission is granted here, unlike the tests that expect the explanation
        // dialog.
        Activity splash = new AppDriver().grantManifestPermissions().launch().front();
        assertTrue(splash instanceof SplashActivity);

        // Moves the looper clock 3 s ahead, running every delayed post that falls due by then.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = nextStarted(splash);
        assertNotNull("the splash screen opened nothing", next);
        assertEquals(LGCSLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedCompleteUserGoesToMainWithSchemeParams() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the permission grant is used. The activity is built by hand below so the launch
        // intent can carry a data URI.
        new AppDriver().grantManifestPermissions();
        UserInfoBean user = new UserInfoBean();
        user.setUid("1001");
        user.setShortToken("short-1");
        user.setUserStatus(2);
        // A saved uid, short token and user status 2 are what the test expects to count as a
        // complete, logged-in user.
        UserInfoDao.getInstance().saveUserInfo(user);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // %3D is an encoded '=', so the decoded value go=chat_1003 is what the scheme_params extra
        // is expected to hold.
        launch.setData(Uri.parse("cyvaza://open?from_scheme=true&params=go%3Dchat_1003"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = nextStarted(splash);
        assertNotNull("the splash screen opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("go=chat_1003", next.getStringExtra("scheme_params"));
    }

    @Test
    public void deniedPermissionsShowTheExplanationDialogAndWait() throws Exception {
        // Without a grant the Robolectric application holds none of the requested permissions, so
        // the dialog path is taken.
        Activity splash = new AppDriver().launch().front();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no permission dialog: " + dialog, dialog instanceof BHFPermissionDialog);
        assertTrue(dialog.isShowing());
        // Nothing in the app's package may have been started while the dialog waits.
        assertNull("the login flow ran without the permissions", nextStarted(splash));
    }

    /** Taps the explanation dialog's button; returns the system permission request the splash screen made. */
    private static ShadowActivity.PermissionsRequest tapAllowOnExplanation(Activity splash) {
        BHFPermissionDialog dialog = (BHFPermissionDialog) ShadowDialog.getLatestDialog();
        // Clicking the dialog's button should dismiss it and make the splash call
        // requestPermissions, which the shadow records.
        dialog.findViewById(com.cyvaza.courtship.R.id.lib_framework_permission_dialog_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("no permission prompt", asked);
        return asked;
    }

    @Test
    public void grantingAtThePromptStartsTheLoginFlow() throws Exception {
        Activity splash = new AppDriver().launch().front();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = tapAllowOnExplanation(splash);
        // assertArrayEquals also checks the order the three permissions were asked in.
        assertArrayEquals(new String[]{android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // The grant goes into the shadow first, so any later permission check by the splash agrees
        // with the result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array holds zeros, and 0 is PERMISSION_GRANTED, so every permission is
        // reported granted.
        int[] granted = new int[asked.requestedPermissions.length];
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = nextStarted(splash);
        assertNotNull("granting did not go on to login", next);
        assertEquals(LGCSLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusingAtThePromptShowsDeniedDialogWhoseCancelClosesTheApp() throws Exception {
        Activity splash = new AppDriver().launch().front();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = tapAllowOnExplanation(splash);

        int[] denied = new int[asked.requestedPermissions.length];
        // PERMISSION_DENIED is -1, so every entry reports a refusal.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ShadowLooper.idleMainLooper();

        AlertDialog deniedDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(deniedDialog.isShowing());
        // The splash stays open while the denied alert waits for an answer.
        assertFalse(splash.isFinishing());
        // The negative button is the alert's cancel, which is expected to finish the splash
        // without starting the login flow.
        deniedDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertTrue("cancel left the splash screen open", splash.isFinishing());
        assertNull("the login flow ran without the permissions", nextStarted(splash));
    }
}
