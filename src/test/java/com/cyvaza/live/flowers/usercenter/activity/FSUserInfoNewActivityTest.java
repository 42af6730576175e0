/*
 * Drives the second profile page. The target's uid goes in the launch Intent, and the test polls
 * until the name view shows the nickname set in the Store. It then clicks follow and polls until
 * the signed-in user's follow set in the Store contains the target. Unlike the first profile
 * page's test, success is judged only from the stored follow, not from the views.
 */
package com.cyvaza.live.flowers.usercenter.activity;

import android.content.Intent;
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
 * The second FS profile page (collapsing album header, 资料/动态 tabs, bottom bar): it shows the other user's
 * profile from the server, and "喜欢" follows them (follow/api/follow).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FSUserInfoNewActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void showsTheProfileAndFollows() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000121");
        Store.User other = store.accountFor("13800000122");
        other.profile.put("nickname", "小鹿");
        FsDriver.logIn(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FSUserInfoNewActivity.class).putExtra("uid", other.uid);
        FSUserInfoNewActivity page = Robolectric.buildActivity(FSUserInfoNewActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.name_text_view);
        // Up to 500 passes of 10 ms give the profile answer about five seconds to reach the name
        // view.
        for (int i = 0; i < 500 && !"小鹿".equals(name.getText().toString()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("小鹿", name.getText().toString());

        page.findViewById(R.id.btn_follow).performClick();
        // Waits on the Store itself, since the follow request is answered off the main thread and
        // may take several looper passes.
        for (int i = 0; i < 500 && !me.follows.contains(other.uid); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("not followed", me.follows.contains(other.uid));
    }
}
