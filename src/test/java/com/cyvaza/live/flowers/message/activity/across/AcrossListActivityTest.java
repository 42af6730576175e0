package com.cyvaza.live.flowers.message.activity.across;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;
import com.cyvaza.live.flowers.FsDriver;

import static org.junit.Assert.assertTrue;

/**
 * Job "recently met" (最近遇到的人): a user I had a call with is listed, loaded from
 * user/follow/follow/getCallUsers.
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
        for (int i = 0; i < 300 && !FsDriver.shows(root, "通话过的小林"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("call partner not listed", FsDriver.shows(root, "通话过的小林"));
    }
}
