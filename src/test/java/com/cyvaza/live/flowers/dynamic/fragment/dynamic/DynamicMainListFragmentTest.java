/*
 * Checks deleting one's own moment from the community feed. Two accounts each post a moment and
 * the owner logs in. Once both texts show, the test clicks the delete mark on the owner's row,
 * picks the first item of the dialog's list, and waits for that row to go. It then checks that the
 * other account's moment is still listed and that the backend keeps no moment texts for the owner.
 * Each step waits through waitFor, which advances the looper, and rows are located through find.
 */
package com.cyvaza.live.flowers.dynamic.fragment.dynamic;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.fragment.DynamicContainerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job "delete one's own moment" (社区 tab): the delete mark of one's own moment opens the menu 确定/取消;
 * 确定 deletes the moment on the server (moments/delete) and its row leaves the feed, the other user's stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class DynamicMainListFragmentTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void deletedOwnMomentLeavesTheFeed() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000073");
        Store.User other = store.accountFor("13800000074");
        LocalBackend.postMoment(other, "今天的花开了");
        LocalBackend.postMoment(me, "我的小花园");
        FsDriver.logIn(me);

        ShadowChoreographer.setPaused(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DynamicContainerFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        // The test waits for both texts, not just one, so the feed has fully arrived before the
        // row search. Otherwise the later check for the other moment could fail only because it
        // had not loaded yet.
        waitFor(() -> FsDriver.shows(root, "我的小花园") && FsDriver.shows(root, "今天的花开了"));
        assertTrue("moments not listed: " + LocalBackend.requests(), FsDriver.shows(root, "我的小花园"));

        // Unlike the container test's helper, this find does not skip hidden views. The parent
        // climb stops at the first ancestor that holds a btn_del.
        View row = find(root, "我的小花园");
        while (row.findViewById(R.id.btn_del) == null) row = (View) row.getParent();
        row.findViewById(R.id.btn_del).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Only the latest dialog is read, so the delete menu must be the last dialog shown. Its
        // first two items are checked to be 确定 then 取消 before position 0 is clicked.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("确定", menu.getAdapter().getItem(0));
        assertEquals("取消", menu.getAdapter().getItem(1));
        // Calling performItemClick with a null view and id 0 still invokes the list's item-click
        // listener for position 0, which is how 确定 is chosen.
        menu.performItemClick(null, 0, 0);

        waitFor(() -> !FsDriver.shows(root, "我的小花园"));
        assertFalse("the deleted moment is still listed", FsDriver.shows(root, "我的小花园"));
        assertTrue(FsDriver.shows(root, "今天的花开了"));
        assertTrue("not deleted on the server", LocalBackend.momentTexts(me).isEmpty());
    }

    /**
     * Returns the first TextView in depth-first order whose text equals the string, or null. For a
     * view that is not a ViewGroup, the loop condition fails at once, so a leaf is judged only by
     * the first check.
     */
    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Runs up to 500 rounds of 50 ms looper time plus a 10 ms real sleep, stopping as soon as the
     * condition holds. On timeout it returns without failing, so each caller checks the outcome on
     * its next line.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
