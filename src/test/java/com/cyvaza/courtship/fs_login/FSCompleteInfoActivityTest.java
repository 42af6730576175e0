package com.cyvaza.courtship.fs_login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.FlowersMainApplication;
import com.cyvaza.live.flowers.resource.widget.wheelwidget.FlowersWheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.batch.factory.CmdJump;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "Complete profile after login": the page opened by its route with the new user's id takes a
 * nickname, a gender and a birthday picked on the date wheels, and its submit sends them to
 * user_info/modify_user_info, which the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class FSCompleteInfoActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void submitsNicknameGenderAndWheelBirthday() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000093");
        FsDriver.keepTokens(me);

        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        CmdJump.createJumpFromCmd("FSCompleteInfoActivity").putString("userId", me.uid).startActivity(from);
        Intent open = shadowOf(from).getNextStartedActivity();
        assertNotNull("route FSCompleteInfoActivity opened nothing", open);
        FSCompleteInfoActivity page = Robolectric.buildActivity(FSCompleteInfoActivity.class, open).setup().get();

        ((EditText) page.findViewById(R.id.user44_nick)).setText("小花");
        page.findViewById(R.id.user44_w).performClick();

        // The birthday: the date wheels open on 1995-1-1; the day wheel is moved on 9 days.
        page.findViewById(R.id.user44_tv_bir).performClick();
        ShadowLooper.idleMainLooper();
        Dialog wheels = ShadowDialog.getLatestDialog();
        assertNotNull("date wheels not shown", wheels);
        ((FlowersWheelView) wheels.findViewById(R.id.wheel_day)).scroll(9);
        wheels.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1995-01-10", ((TextView) page.findViewById(R.id.user44_tv_bir)).getText().toString());

        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS); // past the page's tap interval
        page.findViewById(R.id.post_edit).performClick();
        for (int i = 0; i < 500 && me.profile.optString("hc_birthday").isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("1995-01-10", me.profile.optString("hc_birthday"));
        assertEquals("小花", me.profile.optString("nickname"));
        assertEquals("f", me.sex());
    }
}
