/*
 * Opens MainActivity on the live tab as a signed-in viewer and polls the view texts until the
 * anchor of the one open blind-date room appears. The login is done by hand instead of through
 * AppDriver.signIn: store.login issues the tokens, and a UserInfoBean carrying the uid, sex and
 * both tokens is saved through UserInfoDao before the activity is built.
 */
package com.cyvaza.courtship.hnlivelist;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;
import backend.Store;
import com.cyvaza.courtship.AppDriver;

import static org.junit.Assert.assertTrue;

/**
 * Job "browse live rooms": the live tab (MainActivity, MALiveFragment) shows HNLiveRoomListFragment, whose
 * blind-date list shows the rooms live on the backend (a card with the anchor's name).
 */
@RunWith(RobolectricTestRunner.class)
public class HNLiveRoomListFragmentTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void liveTabListsTheRoomsOnAir() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User viewer = AppDriver.user(store, "13800000041", "Tom", 1);
        Store.User anchor = AppDriver.user(store, "13800000042", "Anna", 2);
        store.openRoom(anchor, "Evening date", 1);
        // login returns an Object array; the casts below take index 0 as the short token and index
        // 1 as the long one.
        Object[] tokens = store.login(viewer);
        UserInfoBean me = new UserInfoBean();
        me.setUid(viewer.uid);
        me.setSex("m");
        me.setShortToken((String) tokens[0]);
        me.setLongToken((String) tokens[1]);
        // Saved before MainActivity is built, so the user is already stored when the page starts.
        UserInfoDao.getInstance().saveUserInfo(me);

        Intent intent = new Intent().putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_LIVE);
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        // Up to 500 rounds of 10 ms; the text list is cleared each round so texts from earlier
        // frames don't count, and the loop stops as soon as the anchor's name shows.
        for (int i = 0; i < 500 && !shown.contains("Anna"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            shown.clear();
            AppDriver.texts(page.getWindow().getDecorView(), shown);
        }
        assertTrue("Anna's room not shown: " + shown, shown.contains("Anna"));
    }
}
