/*
 * Checks the profile card: it loads the user given by forUid from the backend and shows her
 * nickname, and tapping the heart follows her on the server. The test seeds the store, signs in,
 * builds the activity from an intent with the uid, then waits on the view and on the store. The
 * backend is stopped and the database closed after each test.
 */
package com.cyvaza.courtship.match.activity;

import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.match.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "a user's profile card": CSMPersonalCenterActivity (CSMPersonalCenterPresenter) shows the user the server
 * keeps (/hnlive/user/info) and the heart follows the user (CSFUserInteractionPresenter, /hnlive/user/follow).
 */
@RunWith(RobolectricTestRunner.class)
public class CSMPersonalCenterActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void showsTheUserAndFollows() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User me = store.accountFor("13800000071");
        Store.User her = store.accountFor("13800000072");
        her.profile.put("nickname", "Anna").put("age", "26").put("sex", "f");
        AppDriver.signIn(me, null);

        // forUid names whose card to show; fromPageID gives the page it was opened from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSMPersonalCenterActivity.class)
                .putExtra("forUid", her.uid).putExtra("fromPageID", "match_1003");
        CSMPersonalCenterActivity page = Robolectric.buildActivity(CSMPersonalCenterActivity.class, intent).setup().get();
        TextView nickname = page.findViewById(R.id.tv_nickname);
        // The nickname is empty until the info request answers, so the wait ends when any text
        // arrives.
        AppDriver.await(() -> nickname.getText().length() > 0);
        assertEquals("Anna", nickname.getText().toString());

        page.findViewById(R.id.iv_attention_btn).performClick();
        // Following is checked in the server's store rather than on screen.
        AppDriver.await(() -> me.follows.contains(her.uid));
        assertTrue("not followed on the server", me.follows.contains(her.uid));
    }
}
