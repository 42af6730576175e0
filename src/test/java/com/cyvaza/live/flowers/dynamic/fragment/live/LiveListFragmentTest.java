/*
 * Checks the live list fragment against one room opened on the local backend. An anchor account
 * opens a room titled 晚安电台 with kind 2, and the viewer logs in. The fragment is mounted in a bare
 * FragmentActivity, and the test polls until the title is visible on screen. It then expects the
 * play-type label 视频1v1 without waiting again.
 */
package com.cyvaza.live.flowers.dynamic.fragment.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyvaza.live.flowers.FsDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertNotNull;

/**
 * Job "FS moments' live list": the two-column list shows the rooms live on the server (live/room/room_list), each
 * with its title, heat and kind (video or voice 1v1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class LiveListFragmentTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void listsTheLiveRooms() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000081");
        Store.User anchor = store.accountFor("13800000082");
        // The room is opened directly on the store rather than through a request. Kind 2 is the
        // value for which the second assertion expects 视频1v1.
        store.openRoom(anchor, "晚安电台", 2);
        FsDriver.logIn(me);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LiveListFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        // find is run again each pass, walking the whole tree after 50 ms of looper time, for at
        // most 300 passes.
        for (int i = 0; i < 300 && find(root, "晚安电台") == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNotNull("room not listed: " + LocalBackend.requests(), find(root, "晚安电台"));
        // No wait comes before this search: the label is expected to be on screen once the room's
        // title is.
        assertNotNull("no play type", find(root, "视频1v1"));
    }

    /**
     * Returns the first visible TextView in depth-first order whose text matches, or null. A view
     * that is not VISIBLE hides its whole subtree from the search.
     */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
