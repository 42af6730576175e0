/*
 * Drives the profile-editing page end to end against the local backend. The test seeds a server
 * account with a profile and signs it in. It finds the page's class through the route table,
 * builds the page and waits until the server's values are shown. It then edits the height and
 * saves, and checks both the server's stored copy and the app's current user.
 */
package com.cyvaza.courtship.user.activity;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

import backend.LocalBackend;
import backend.Store;
import syvelio.mage.jump.route.RouteTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "improve personal info": the user centre's route "ImprovePersonalInfoActivity" opens the page, which shows the
 * profile kept on the server; a changed field is saved through /hnlive/user/modify and kept as the current user's.
 */
@RunWith(RobolectricTestRunner.class)
public class ImprovePersonalInfoActivityTest {

    /**
     * Runs after each test, pass or fail, so the next test starts with no backend running and the
     * database closed.
     */
    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void showsProfileAndSavesChangedField() throws Exception {
        LocalBackend.start();
        Store.User u = LocalBackend.store().accountFor("13800000031");
        u.userStatus = 2;
        u.profile.put("nickname", "Lily").put("height", "165").put("education", "本科");
        AppDriver.signIn(u, "2");

        // The class is looked up by route name rather than imported, so the page is reached the
        // way the route reaches it.
        String cls = RouteTable.resolveClassName(RuntimeEnvironment.getApplication(), "ImprovePersonalInfoActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(cls));
        Activity page = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).setup().get();
        // Waits for the education value, the last of the three seeded fields; the assertion below
        // then checks all three in one snapshot of the screen.
        AppDriver.await(() -> AppDriver.screenText(page).contains(": 本科"));
        String screen = AppDriver.screenText(page);
        assertTrue(screen, screen.contains(": Lily") && screen.contains(": 165") && screen.contains(": 本科"));

        ((EditText) page.findViewById(R.id.lib_user_improve_height)).setText("170");
        page.findViewById(R.id.lib_user_improve_save).performClick();
        // The assertion below, not the wait, is what fails the test if the page is still open
        // after saving.
        AppDriver.await(page::isFinishing);

        assertTrue("page not closed", page.isFinishing());
        // u is the backend's own record, so this reads what the server stored, while the next line
        // reads the app's current user.
        assertEquals("170", u.profile.optString("height"));
        assertEquals("170", CurrentUserManager.getInstance().getCurrentUser().getHeight());
    }
}
