/*
 * Drives the like list page under Robolectric against the local backend. The test seeds a follower
 * with a nickname and a remark, logs in as the followed user and builds the page. It then polls
 * the main looper until the follower's nickname appears, and checks both the list request and the
 * shown text.
 */
package com.cyvaza.live.flowers.message.activity.like;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;
import backend.Store;
import com.cyvaza.live.flowers.FsDriver;

import static org.junit.Assert.assertTrue;

/**
 * Job "who likes me": a user who follows me is listed on the like list's first tab (喜欢我的人),
 * loaded from user/follow/follow/getFollowMeUsers, with her signature (her introduction): "爱旅行 喜欢你".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class LikeListActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void aFollowerIsListedUnderWhoLikesMe() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000061");
        Store.User fan = store.accountFor("13800000062");
        fan.profile.put("nickname", "喜欢你的小雨");
        // The remark goes in through the server's profile-change endpoint, sent as the follower,
        // so the backend stores it as the app would. The page is expected to show it followed by
        // 喜欢你, as in 爱旅行 喜欢你.
        FsDriver.post(fan, "server-center/api-huacong/api/user_info/modify_user_info", "remark", "爱旅行");
        fan.follows.add(me.uid);
        FsDriver.logIn(me);

        LikeListActivity page = Robolectric.buildActivity(LikeListActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        // Runs up to 300 rounds of idling plus a 10 ms sleep, about 3 s of sleep in all, so the
        // backend reply can arrive and its posted work can run. The assertions below then say
        // which part is missing.
        for (int i = 0; i < 300 && !FsDriver.shows(root, "喜欢你的小雨"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(LocalBackend.requests().contains("POST /hc/server-center/api-huacong/user/follow/follow/getFollowMeUsers"));
        assertTrue("follower not listed", FsDriver.shows(root, "喜欢你的小雨"));
        assertTrue("her signature not shown", FsDriver.shows(root, "爱旅行 喜欢你"));
    }
}
