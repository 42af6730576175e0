/*
 * Drives the user's own pages from a launched app against the local backend. Each test starts the
 * backend, makes a user in its store, and uses mePageOf to launch as that user and open the 我的
 * tab, then taps by visible text through to the page under test. The nickname and mate-requirement
 * tests first enter input the page must refuse and check its toast. Then they save a valid value,
 * wait for the page to finish and check the backend profile, and for nickname and ideal type also
 * CurrentUserManager. The nickname test also goes back to check that the pages below show the new
 * name.
 */
package com.cyvaza.courtship.user;

import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.user.activity.HowToBeMatchMakerActivity;
import com.cyvaza.courtship.user.activity.IdealTypeActivity;
import com.cyvaza.courtship.user.activity.ImprovePersonalInfoActivity;
import com.cyvaza.courtship.user.activity.MateSelectionActivity;
import com.cyvaza.courtship.user.activity.ModifyNameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The user's own pages, from the launcher through the 我的 tab: "edit nickname" (the edit page's nickname opens
 * ModifyNameActivity), "my ideal type" and "mate requirements" (the edit page's rows), "how to be a matchmaker" (the
 * user centre's row), against the local backend.
 */
@RunWith(RobolectricTestRunner.class)
public class UserOwnPagesTest {

    @After
    public void stop() {
        // Runs after pass or failure, stopping the backend each test started before closing the
        // database.
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    /**
     * Every test calls this only after LocalBackend.start(), since launching as the user talks to
     * the running backend.
     */
    private static AppDriver mePageOf(Store.User user) throws Exception {
        return AppDriver.launchAs(user).tap("我的");
    }

    @Test
    public void nicknameIsChangedFromTheEditPage() throws Exception {
        LocalBackend.start();
        Store.User u = AppDriver.user(LocalBackend.store(), "13800000021", "Lily", 2);
        AppDriver app = mePageOf(u).tap("编辑资料");
        assertTrue(app.front() instanceof ImprovePersonalInfoActivity);
        // Waits for ": Lily" followed by a newline in the screen text, which is the nickname row
        // filled from the backend.
        AppDriver.await(() -> app.screenText().contains(": Lily\n"));

        // Tapped by its text, so the tap lands on the nickname value Lily.
        app.tap("Lily");
        assertTrue(app.front() instanceof ModifyNameActivity);
        ((EditText) app.front().findViewById(R.id.lib_user_modify_name_input)).setText("");
        app.front().findViewById(R.id.lib_user_modify_name_save).performClick();
        assertEquals("昵称需为1~12个字", ShadowToast.getTextOfLatestToast());
        ((EditText) app.front().findViewById(R.id.lib_user_modify_name_input)).setText("Lucy");
        app.front().findViewById(R.id.lib_user_modify_name_save).performClick();
        // app.front() is evaluated once when the method reference is made, so the wait watches
        // this ModifyNameActivity even if another page comes to the front.
        AppDriver.await(app.front()::isFinishing);
        assertTrue("page not closed", app.front().isFinishing());
        // Checked in two places, the backend profile and the app's current user, so a save that
        // updates only one of them fails.
        assertEquals("Lucy", u.profile.optString("nickname"));
        assertEquals("Lucy", CurrentUserManager.getInstance().getCurrentUser().getNickname());

        // Goes back to the edit page and then to the user centre, and each must show Lucy instead
        // of the name loaded before.
        app.back();
        assertEquals("Lucy", ((TextView) app.front().findViewById(R.id.lib_user_improve_nickname)).getText().toString());
        app.back();
        assertEquals("Lucy", ((TextView) app.front().findViewById(R.id.user_center_nickname)).getText().toString());
    }

    @Test
    public void idealTypeIsSavedFromTheEditPage() throws Exception {
        LocalBackend.start();
        Store.User u = AppDriver.user(LocalBackend.store(), "13800000095", "Lily", 2);
        // Seeded before launch so the ideal-type page has a value to load.
        u.profile.put("loveTypeDetails", "温柔");
        AppDriver app = mePageOf(u).tap("编辑资料").tap("我的理想型  >");
        assertTrue(app.front() instanceof IdealTypeActivity);
        EditText input = app.front().findViewById(R.id.lib_user_ideal_type_input);
        // Waits for the field to fill from the backend's answer before asserting its text.
        AppDriver.await(() -> input.getText().length() > 0);
        assertEquals("温柔", input.getText().toString());
        input.setText("温柔体贴，爱笑");
        app.front().findViewById(R.id.lib_user_ideal_type_save).performClick();
        AppDriver.await(app.front()::isFinishing);

        assertTrue("page not closed", app.front().isFinishing());
        assertEquals("温柔体贴，爱笑", u.profile.optString("loveTypeDetails"));
        assertEquals("温柔体贴，爱笑", CurrentUserManager.getInstance().getCurrentUser().getLoveTypeDetails());
    }

    @Test
    public void mateRequirementsAreSavedFromTheEditPage() throws Exception {
        LocalBackend.start();
        Store.User u = AppDriver.user(LocalBackend.store(), "13800000096", "Lily", 2);
        AppDriver app = mePageOf(u).tap("编辑资料").tap("择偶要求  >");
        assertTrue(app.front() instanceof MateSelectionActivity);
        ((EditText) app.front().findViewById(R.id.lib_user_mate_age_min)).setText("30");
        ((EditText) app.front().findViewById(R.id.lib_user_mate_age_max)).setText("25");
        // Min 30 above max 25 must be refused with a toast, and the page must stay open.
        app.tap("保存");
        assertEquals("最小年龄不能大于最大年龄", ShadowToast.getTextOfLatestToast());
        assertFalse(app.front().isFinishing());

        ((EditText) app.front().findViewById(R.id.lib_user_mate_age_max)).setText("35");
        ((EditText) app.front().findViewById(R.id.lib_user_mate_city)).setText("杭州");
        // Max is now 35 and min is still 30, with a city set, so this save must go through.
        app.tap("保存");
        AppDriver.await(app.front()::isFinishing);
        assertTrue("page not closed", app.front().isFinishing());
        // Only max and city are checked; min is still the 30 typed earlier.
        assertEquals("35", u.profile.optString("loverAgeMax"));
        assertEquals("杭州", u.profile.optString("loverCity"));
    }

    @Test
    public void mateRequirementsAreSavedWhenTheServerHasNoAgeRange() throws Exception {
        LocalBackend.start();
        Store.User u = AppDriver.user(LocalBackend.store(), "13800000098", "Lily", 2);
        // Both age bounds are JSON null on the server, the case this test covers.
        u.profile.put("loverAgeMin", JSONObject.NULL).put("loverAgeMax", JSONObject.NULL);
        AppDriver app = mePageOf(u).tap("编辑资料").tap("择偶要求  >");
        EditText city = app.front().findViewById(R.id.lib_user_mate_city);
        // Waits until the min-age field holds some text, so the page has filled itself even from
        // null bounds before the save.
        AppDriver.await(() -> ((EditText) app.front().findViewById(R.id.lib_user_mate_age_min)).length() > 0);
        city.setText("杭州");
        app.tap("保存");
        AppDriver.await(app.front()::isFinishing);
        assertTrue("page not closed", app.front().isFinishing());
        // Only the city is checked; the age fields keep whatever the page filled in.
        assertEquals("杭州", u.profile.optString("loverCity"));
    }

    @Test
    public void matchmakerGuideOpensFromTheUserCentre() throws Exception {
        LocalBackend.start();
        // The guide row is on the user centre itself and is reached by its text.
        AppDriver app = mePageOf(AppDriver.user(LocalBackend.store(), "13800000097", "Lily", 2)).tap("如何成为牵线主持人");
        assertTrue(app.front() instanceof HowToBeMatchMakerActivity);
        // Matches ": " plus the title plus a newline, the form in which screenText gives the
        // guide's title line.
        assertTrue(app.screenText(), app.screenText().contains(": 如何成为牵线主持人\n"));
    }
}
