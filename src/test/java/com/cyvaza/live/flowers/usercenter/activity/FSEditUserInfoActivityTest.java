package com.cyvaza.live.flowers.usercenter.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.FlowersMainApplication;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.resource.widget.wheelwidget.FlowersWheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Job "Edit my profile": the page shows the profile the server keeps; the height/weight row opens
 * the two wheels, and the choice is sent to user_info/modify_user_info, which the server keeps; a birthday whose
 * request fails leaves the row as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class FSEditUserInfoActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void showsTheProfileAndKeepsTheWheelChoice() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000097");
        me.profile.put("nickname", "小草");
        FsDriver.logIn(me);

        FSEditUserInfoActivity page = Robolectric.buildActivity(FSEditUserInfoActivity.class).setup().get();
        TextView nickname = page.findViewById(R.id.profile_nickname_et);
        for (int i = 0; i < 500 && !"小草".contentEquals(nickname.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("小草", nickname.getText().toString());

        // Height and weight: the wheels open on the page's defaults 165cm / 50kg; the height wheel is moved on 2 rows.
        page.findViewById(R.id.profile_body_et).performClick();
        ShadowLooper.idleMainLooper();
        Dialog wheels = ShadowDialog.getLatestDialog();
        assertNotNull("height/weight wheels not shown", wheels);
        ((FlowersWheelView) wheels.findViewById(R.id.leftWheel)).scroll(2);
        wheels.findViewById(R.id.confirmButton).performClick();
        for (int i = 0; i < 500 && me.profile.optString("hc_height").isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("175", me.profile.optString("hc_height"));
        assertEquals("50", me.profile.optString("hc_weight"));
        TextView body = page.findViewById(R.id.profile_body_et);
        for (int i = 0; i < 500 && !"175cm/50kg".contentEquals(body.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("175cm/50kg", body.getText().toString());
    }

    @Test
    public void aBirthdayTheServerNeverGotIsNotShown() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000098");
        me.profile.put("hc_birthday", "1995-06-15");
        FsDriver.logIn(me);

        FSEditUserInfoActivity page = Robolectric.buildActivity(FSEditUserInfoActivity.class).setup().get();
        TextView birthday = page.findViewById(R.id.profile_birthday_et);
        FsDriver.await(() -> "1995-06-15".contentEquals(birthday.getText()));
        assertEquals("1995-06-15", birthday.getText().toString());

        // The wheels open on the shown date; the year wheel is moved on 2 rows, and the network is down when it is sent.
        birthday.performClick();
        ShadowLooper.idleMainLooper();
        Dialog wheels = ShadowDialog.getLatestDialog();
        assertNotNull("birthday wheels not shown", wheels);
        ((FlowersWheelView) wheels.findViewById(R.id.wheel_year)).scroll(2);
        LocalBackend.stop();
        wheels.findViewById(R.id.confirm).performClick();
        FsDriver.await(() -> !wheels.isShowing());
        assertFalse("the failed request never answered", wheels.isShowing());
        assertEquals("1995-06-15", birthday.getText().toString());
    }
}
