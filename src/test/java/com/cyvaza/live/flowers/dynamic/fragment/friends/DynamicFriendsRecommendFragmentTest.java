/*
 * Checks that the recommendation grid shows a user of the other sex and leaves out both the viewer
 * and a same-sex account. AppDriver.user creates three accounts, each with a name and a sex code:
 * 1 for Leo and Max, 2 for Anna. Leo logs in, and the fragment is mounted alone in a bare
 * FragmentActivity. Each pass re-collects every text on screen until Anna appears.
 */
package com.cyvaza.live.flowers.dynamic.fragment.friends;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.flowers.FsDriver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job "friends tab, recommended users": the server recommends users of the other sex with a complete profile; the
 * grid shows them, and not the user who looks, nor one of the same sex.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class DynamicFriendsRecommendFragmentTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void listsRecommendedUsersOfTheOtherSex() throws Exception {
        Store store = FsDriver.start();
        Store.User me = AppDriver.user(store, "13800000201", "Leo", 1);
        AppDriver.user(store, "13800000202", "Anna", 2);
        AppDriver.user(store, "13800000203", "Max", 1);
        FsDriver.logIn(me);

        ShadowChoreographer.setPaused(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DynamicFriendsRecommendFragment()).commitNow();
        List<String> shown = new ArrayList<>();
        // Up to 300 passes, each advancing the looper by 50 ms. The list is cleared before each
        // collection, so only what is on screen now is tested.
        for (int i = 0; i < 300 && !shown.contains("Anna"); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            shown.clear();
            AppDriver.texts(host.getWindow().getDecorView(), shown);
        }
        assertTrue("recommended user not shown: " + shown, shown.contains("Anna"));
        // These absence checks only follow a grid that already shows Anna, because the assertion
        // above fails the test when the loop times out.
        assertFalse(shown.contains("Max"));
        assertFalse(shown.contains("Leo"));
    }
}
