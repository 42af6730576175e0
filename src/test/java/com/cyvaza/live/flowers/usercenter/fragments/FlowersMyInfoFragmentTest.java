package com.cyvaza.live.flowers.usercenter.fragments;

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
 * and shows its nickname and account.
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
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FlowersMyInfoFragment()).commitNow();
        TextView name = host.findViewById(R.id.tv_nick_name);
        for (int i = 0; i < 500 && !"花花".contentEquals(name.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("花花", name.getText().toString());
        assertEquals("花丛ID：13800000095", ((TextView) host.findViewById(R.id.tv_user_id)).getText().toString());
    }
}
