/*
 * Opens another user's profile page, with that user's uid in the launch Intent, and checks what
 * the stored profile makes visible, then follows. The follow row becoming visible shows the
 * profile answer has been applied, so the test waits on it before reading the nickname and labels.
 * After the click it waits for the chat row to appear. It then checks the swapped visibility and
 * the follow kept in the Store.
 */
package com.cyvaza.live.flowers.usercenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "View a user profile (follow, chat)": the profile page shows the other user's profile from
 * query_user_info (name, labels, talk time); "喜欢" follows (follow/api/follow), after which the chat
 * button shows instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FSUserInfoActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void showsTheProfileAndFollows() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000111");
        Store.User other = store.accountFor("13800000112");
        // These fields give the labels area data; the test expects that area to be visible.
        other.profile.put("nickname", "小鹿").put("hc_height", "168").put("hc_objective", "结婚");
        FsDriver.logIn(me);

        // The uid extra selects whose profile the page loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FSUserInfoActivity.class).putExtra("uid", other.uid);
        FSUserInfoActivity page = Robolectric.buildActivity(FSUserInfoActivity.class, intent).setup().get();
        // The follow row is looked up by the id ll_report.
        View follow = page.findViewById(R.id.ll_report);
        for (int i = 0; i < 500 && follow.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("小鹿", ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_labels).getVisibility());
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        View chat = page.findViewById(R.id.ll_chat);
        // The chat row appears only once the follow answer is handled, so it is polled the same
        // way as the profile.
        for (int i = 0; i < 500 && chat.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertEquals(View.GONE, follow.getVisibility());
        // The follow must also reach the stored follow set of the signed-in user, not just change
        // the views.
        assertTrue(me.follows.contains(other.uid));
    }
}
