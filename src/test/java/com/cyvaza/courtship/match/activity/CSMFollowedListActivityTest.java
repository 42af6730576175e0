/*
 * Checks the followed list against the backend: one followed user is listed with name and age, and
 * tapping her row opens her profile. The test seeds the server store and signs in before the
 * activity loads its list, then waits for the first row. The backend is stopped and the database
 * closed after each test.
 */
package com.cyvaza.courtship.match.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.match.R;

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
 * Job "people I follow": CSMFollowedListActivity (FollowedListPresenter) lists the users the server keeps as followed
 * (/hnlive/user/followList); a row opens that user's profile card (route match_1004).
 */
@RunWith(RobolectricTestRunner.class)
public class CSMFollowedListActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void listsTheFollowedUsers() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User me = store.accountFor("13800000061");
        Store.User her = store.accountFor("13800000062");
        // The profile values are what the list row must show.
        her.profile.put("nickname", "Anna").put("age", "26").put("sex", "f");
        // Following is set on the server side only, so the list can come only from the follow-list
        // request.
        me.follows.add(her.uid);
        AppDriver.signIn(me, null);

        // Sign-in must happen before this build, since the page loads its list as it is created.
        CSMFollowedListActivity page = Robolectric.buildActivity(CSMFollowedListActivity.class).setup().get();
        RecyclerView list = page.getRecyclerView();
        AppDriver.await(() -> list.getChildCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Anna", ((TextView) list.getChildAt(0).findViewById(R.id.txt_my_attentioned_name)).getText().toString());
        // The stored age "26" is shown with the 岁 suffix.
        assertEquals("26岁", ((TextView) list.getChildAt(0).findViewById(R.id.txt_my_attentioned_age)).getText().toString());
        list.getChildAt(0).findViewById(R.id.attention_list_item_container).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("profile not opened", next);
        // The profile started from the row carries the followed user's uid as forUid.
        assertEquals(her.uid, next.getStringExtra("forUid"));
    }
}
