/*
 * Opens another user's profile as a signed-in user and follows him. It seeds two accounts and logs
 * the viewer in on the server. Her tokens are saved straight into the local user table instead of
 * going through the app's sign-in, and the page is built with the other user's id. The test waits
 * for his nickname, taps follow and waits for 已关注, and checks that the server's record of her
 * follows holds his uid. Finally it taps his avatar and opens the photo page from the intent that
 * tap started.
 */
package com.cyvaza.courtship.user.activity;

import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.user.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;
import backend.Store;
import com.cyvaza.courtship.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "view another user's profile": OthersInfoActivity (route OthersInfoActivity, extra userId) shows the user
 * from /hnlive/user/info, and its follow button follows him through /hnlive/user/follow; his photo opens large
 * (PicDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class OthersInfoActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void profileShowsAndFollowIsKept() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User woman = AppDriver.user(store, "13800000041", "Lily", 2);
        Store.User man = AppDriver.user(store, "13800000042", "Jack", 1);
        man.profile.put("avatarUrl", LocalBackend.baseUrl() + "/files/jack.png");
        // tokens[0] is the short and tokens[1] the long token, as the setters below store them.
        Object[] tokens = store.login(woman);
        UserInfoBean me = new UserInfoBean();
        me.setUid(woman.uid);
        me.setShortToken((String) tokens[0]);
        me.setLongToken((String) tokens[1]);
        UserInfoDao.getInstance().saveUserInfo(me);

        Intent intent = new Intent().putExtra("userId", man.uid).putExtra("roomId", "").putExtra("seeYourSelf", false);
        OthersInfoActivity page = Robolectric.buildActivity(OthersInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.lib_user_others_info_nickname);
        // Polls up to 500 times, running queued main-thread work and sleeping 10 ms each round, so
        // the network answer can arrive; the assertion after the loop fails if it never does.
        for (int i = 0; i < 500 && !"Jack".contentEquals(name.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("Jack", name.getText().toString());

        TextView follow = page.findViewById(R.id.lib_user_others_info_follow);
        follow.performClick();
        // The same bounded wait, here for the button text to change once the follow request
        // returns.
        for (int i = 0; i < 500 && !"已关注".contentEquals(follow.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // woman.follows is the backend's set, so this checks that the server kept the follow, not
        // only that the button text changed.
        assertTrue("follow not kept", woman.follows.contains(man.uid));
        assertEquals("已关注", follow.getText().toString());

        // his photo opens large
        page.findViewById(R.id.lib_user_others_info_avatar).performClick();
        Intent photo = shadowOf(page).getNextStartedActivity();
        assertEquals(PicDetailActivity.class.getName(), photo.getComponent().getClassName());
        PicDetailActivity large = Robolectric.buildActivity(PicDetailActivity.class, photo).setup().get();
        // The started intent carries the avatar URL as photoUrl, and the photo page's 1/1 shows it
        // holds a single photo.
        assertEquals(LocalBackend.baseUrl() + "/files/jack.png", photo.getStringExtra("photoUrl"));
        assertTrue(AppDriver.screenText(large), AppDriver.screenText(large).contains(": 1/1\n"));
    }
}
