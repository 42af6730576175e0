/*
 * Seeds a server account with an avatar state of 2 and a verified phone, signs it in, and builds
 * the verification page, which loads its states from the server. The test waits until the phone
 * label no longer begins with 未. It then checks both state texts and that tapping the avatar row
 * starts the avatar verification activity.
 */
package com.cyvaza.courtship.user.activity;

import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "see my verifications": MyVerificationActivity (MyVerificationPresenter) shows the server's avatar and phone
 * verification states (/hnlive/user/info) and opens the avatar verification page from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVerificationActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void showsTheServersStates() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User u = store.accountFor("13800000051");
        u.userStatus = 2;
        u.profile.put("isAvatarAuth", "2").put("phoneVerified", "1");
        AppDriver.signIn(u, null);

        MyVerificationActivity page = Robolectric.buildActivity(MyVerificationActivity.class).setup().get();
        TextView phone = page.findViewById(R.id.lib_user_my_verification_phone_state);
        // A phone label starting with 未 is taken as not yet loaded, so its change marks that the
        // server's states are on screen.
        AppDriver.await(() -> !phone.getText().toString().startsWith("未"));

        // The phone is shown masked, keeping the first three and last four digits: 13800000051
        // becomes 138****0051.
        assertEquals("已认证 138****0051", phone.getText().toString());
        assertEquals("审核中", ((TextView) page.findViewById(R.id.lib_user_my_verification_avatar_state)).getText().toString());
        page.findViewById(R.id.lib_user_my_verification_avatar).performClick();
        // Robolectric records started intents instead of launching them; getNextStartedActivity
        // returns the oldest recorded one, or null if none was started.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("avatar verification not opened", next);
        assertEquals("com.cyvaza.courtship.user.activity.AvatarVerificationActivity", next.getComponent().getClassName());
    }
}
