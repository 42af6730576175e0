/*
 * Covers the recently met list. Each test starts the local backend, creates two accounts, gives
 * the second a nickname and records a call between them with store.openCall before logging in the
 * first. That way the list built next has that partner to load, and each test then polls until the
 * nickname is on screen.
 */
package com.cyvaza.live.flowers.message.activity.across;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "recently met" (最近遇到的人): a user I had a call with is listed, loaded from
 * user/follow/follow/getCallUsers; its 喜欢 likes them (user/follow/api/follow) and then shows 已喜欢.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class AcrossListActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void aUserICalledIsListed() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000071");
        Store.User met = store.accountFor("13800000072");
        met.profile.put("nickname", "通话过的小林");
        store.openCall(me, met);
        FsDriver.logIn(me);

        AcrossListActivity page = Robolectric.buildActivity(AcrossListActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, leaving as soon as the
        // nickname is found anywhere under the decor view.
        for (int i = 0; i < 300 && !FsDriver.shows(root, "通话过的小林"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("call partner not listed", FsDriver.shows(root, "通话过的小林"));
    }

    @Test
    public void likingAUserICalledShowsLiked() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000073");
        Store.User met = store.accountFor("13800000074");
        met.profile.put("nickname", "通话过的小周");
        store.openCall(me, met);
        FsDriver.logIn(me);

        AcrossListActivity page = Robolectric.buildActivity(AcrossListActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        FsDriver.await(() -> FsDriver.shows(root, "通话过的小周"));
        // With one call partner set up, the first ff_tv_action_button under the root is that row's
        // button.
        TextView like = root.findViewById(R.id.ff_tv_action_button);
        assertEquals("喜欢", like.getText().toString());
        like.performClick();
        // Waits for both the backend's record of the follow and the button's new text, since
        // either may lag the click.
        FsDriver.await(() -> me.follows.contains(met.uid) && "已喜欢".equals(like.getText().toString()));
        assertTrue("follow not sent", me.follows.contains(met.uid));
        assertEquals("已喜欢", like.getText().toString());
    }
}
