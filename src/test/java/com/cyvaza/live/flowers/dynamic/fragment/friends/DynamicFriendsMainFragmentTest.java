package com.cyvaza.live.flowers.dynamic.fragment.friends;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import backend.Store;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.desktop.activity.DesktopActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "friends tab, new user's red packet": for a new user the tab's sign-in entry shows the red packet picture the
 * server names (redPacket/info).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicFriendsMainFragmentTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void signInEntryShowsTheNewUsersRedPacket() throws Exception {
        Store store = FsDriver.start();
        FsDriver.logIn(store.accountFor("13800000211"), user -> user.setNovice(1));

        // the tab's banners animate without end: frames run only as the test lets the clock go
        ShadowChoreographer.setPaused(true);
        DesktopActivity page = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        ImageView[] entry = new ImageView[1];
        FsDriver.await(() -> (entry[0] = page.findViewById(R.id.jy_sign_in_iv)) != null
                && entry[0].getDrawable() instanceof BitmapDrawable);

        assertTrue("sign-in entry shows no picture: " + entry[0], entry[0] != null && entry[0].getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) entry[0].getDrawable()).getBitmap();
        // the server's red packet picture is a red square
        assertEquals(0xFFE53935, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
