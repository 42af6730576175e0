/*
 * Hosts the Me fragment in FsDriver.Host by committing it into android.R.id.content with
 * commitNow, so its views exist once the transaction returns. Each test logs in a Store user
 * first, then waits for the server's answers to show. The profile test waits on the nickname text.
 * The sign-in test counts the child views added to the day strip.
 */
package com.cyvaza.live.flowers.usercenter.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.FlowersMainApplication;
import com.cyvaza.live.flowers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;

import static org.junit.Assert.assertEquals;

/**
 * Job "Me tab": the tab asks the server for the signed-in user's profile (user_info/query_user_info)
 * and shows its nickname and account, and the strip of sign-in days (userSign/missionCenterUserSignList).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class FlowersMyInfoFragmentTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void showsTheUsersProfileFromTheServer() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000095");
        me.profile.put("nickname", "花花");
        FsDriver.logIn(me);

        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        // commitNow runs the transaction at once, so the view lookups right after it find the
        // fragment's views.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FlowersMyInfoFragment()).commitNow();
        TextView name = host.findViewById(R.id.tv_nick_name);
        for (int i = 0; i < 500 && !"花花".contentEquals(name.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("花花", name.getText().toString());
        // The ID row is a fixed prefix followed by the account key passed to accountFor.
        assertEquals("花丛ID：13800000095", ((TextView) host.findViewById(R.id.tv_user_id)).getText().toString());
    }

    @Test
    public void showsTheSignInDaysFromTheServerOnce() throws Exception {
        Store store = FsDriver.start();
        FsDriver.logIn(store.accountFor("13800000096"));

        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        FlowersMyInfoFragment tab = new FlowersMyInfoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // getView() is non-null here only because commitNow has already created the fragment's
        // view.
        LinearLayout days = tab.getView().findViewById(R.id.ll_sign_list);
        // Counts additions across every fill of the strip. Removals are ignored, so a strip that
        // is cleared and refilled keeps adding to the count.
        int[] added = {0};
        days.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // the tab loads the days on resume and again as it becomes visible: both answers are shown in turn
        FsDriver.await(() -> added[0] >= 14);

        // Two loads of seven days give 14 additions. With only 7 children left, the strip was
        // cleared before the second fill, so the days show once rather than twice.
        assertEquals(7, days.getChildCount());
        assertEquals("第1天", ((TextView) days.getChildAt(0).findViewById(R.id.tv_sign_top_desc)).getText().toString());
        // the first day's petals as the server lists them (its bottomDescription)
        assertEquals("+100花瓣", ((TextView) days.getChildAt(0).findViewById(R.id.tv_sign_bottom_desc)).getText().toString());
    }
}
