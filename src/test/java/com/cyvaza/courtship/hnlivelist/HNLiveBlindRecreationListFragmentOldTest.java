/*
 * Drives HNLiveBlindRecreationListFragmentOld inside a bare MageActivity against the in-process
 * LocalBackend, seeding its Store with users, open rooms and follows before the viewer is signed
 * in. Each test waits with AppDriver.await until the fragment's requests have filled the screen,
 * then checks either the collected view texts or the RecyclerView adapter. The @After stops the
 * backend and closes the DbManager database, so the next test begins with an empty store and no
 * saved user.
 */
package com.cyvaza.courtship.hnlivelist;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.HNSingleLiveRoomActivityImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.Store;
import syvelio.framework.activity.MageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "old entertainment list": HNLiveBlindRecreationListFragmentOld lists the single rooms on air
 * (RecreationListPresenter), those of anchors I follow under "您关注的", the others under "精彩推荐";
 * tapping a room opens the single live room with its id.
 */
@RunWith(RobolectricTestRunner.class)
public class HNLiveBlindRecreationListFragmentOldTest {

    /**
     * Runs after every test even when an assertion failed; each test starts its own backend and
     * signs in again, so both must be released here.
     */
    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void listsFollowedThenRecommendedRoomsAndOpensOne() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        // One viewer and two anchors; only the first anchor's uid goes into the viewer's follows,
        // so one room belongs under the followed header and the other under the recommended one.
        Store.User viewer = AppDriver.user(store, "13800000101", "Tom", 1);
        Store.User mia = AppDriver.user(store, "13800000102", "Mia", 2);
        Store.User zoe = AppDriver.user(store, "13800000103", "Zoe", 2);
        Store.Room miaRoom = store.openRoom(mia, "Songs tonight", 2);
        store.openRoom(zoe, "Chat", 2);
        // follows is edited directly on the store's user before sign-in, so the backend already
        // knows the follow when the fragment first asks for rooms.
        viewer.follows.add(mia.uid);
        AppDriver.signIn(viewer, "m");

        // The fragment is added with commitNow so its view exists before polling begins; a plain
        // commit would leave nothing on screen to search yet.
        MageActivity page = Robolectric.buildActivity(MageActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HNLiveBlindRecreationListFragmentOld()).commitNow();
        List<String> shown = new ArrayList<>();
        // The text list is rebuilt on each round because rows can appear between polls; waiting
        // for the anchor listed last means both sections have been bound.
        AppDriver.await(() -> {
            shown.clear();
            AppDriver.texts(page.getWindow().getDecorView(), shown);
            return shown.contains("Zoe");
        });
        // indexOf gives -1 for a missing text, so the first clause stops a missing header from
        // passing the ordering checks; the chain then requires header, followed anchor, second
        // header, other anchor in depth-first view order.
        assertTrue("rooms not shown in order: " + shown, shown.indexOf("您关注的") >= 0 && shown.indexOf("您关注的") < shown.indexOf("Mia")
                && shown.indexOf("Mia") < shown.indexOf("精彩推荐") && shown.indexOf("精彩推荐") < shown.indexOf("Zoe"));

        // The click runs the row's listener; the started activity is only recorded by the shadow,
        // so getNextStartedActivity returns its intent.
        AppDriver.clickableWith(page.getWindow().getDecorView(), "Mia").performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the row opened nothing", next);
        assertEquals(HNSingleLiveRoomActivityImpl.class.getName(), next.getComponent().getClassName());
        assertEquals(miaRoom.roomId, next.getStringExtra("roomId"));
    }

    @Test
    public void followedRoomsOfTheNextPageComeAfterTheFirstPage() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User viewer = AppDriver.user(store, "13800000101", "Tom", 1);
        List<String> expected = new ArrayList<>();
        // 22 followed anchors overflow a 20-room page by two, forcing a second page request.
        for (int i = 0; i < 22; i++) { // a page holds 20 rooms
            Store.User anchor = AppDriver.user(store, String.valueOf(13800000200L + i), "Anchor" + i, 2);
            store.openRoom(anchor, "Room " + i, 2);
            viewer.follows.add(anchor.uid);
            // Inserting at index 0 reverses creation order, so expected starts with Anchor21 and
            // the test requires the rooms in reverse order of opening.
            expected.add(0, "Anchor" + i);
        }
        AppDriver.signIn(viewer, "m");

        MageActivity page = Robolectric.buildActivity(MageActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HNLiveBlindRecreationListFragmentOld()).commitNow();
        AppDriver.await(() -> roomList(page.getWindow().getDecorView()) != null);
        RecyclerView list = roomList(page.getWindow().getDecorView());
        // 21 items are one title row plus the 20 rooms of the first page.
        assertEquals("the title and the first page", 21, list.getAdapter().getItemCount());
        // Scrolling far past the end makes the list ask for the next page; 23 is the title plus
        // all 22 rooms, meaning the two extra rooms were appended.
        list.scrollBy(0, 100000);
        AppDriver.await(() -> list.getAdapter().getItemCount() == 23);

        List<String> shown = new ArrayList<>();
        // A RecyclerView lays out only visible rows, so each position is scrolled to and one 16 ms
        // frame is run before findViewByPosition, which is null for rows not laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            List<String> row = new ArrayList<>();
            AppDriver.texts(list.getLayoutManager().findViewByPosition(i), row);
            // Only texts starting with "Anchor" are kept, which drops headers and the "Room i"
            // titles, so shown holds the nicknames in list order.
            for (String text : row) if (text.startsWith("Anchor")) shown.add(text);
        }
        assertEquals(expected, shown);
    }

    /** The list below view that holds rows (the banner's gallery holds none here), or null. */
    private static RecyclerView roomList(View view) {
        // A RecyclerView with no adapter or no items is passed over so the search goes on to the
        // next one; the first hit in depth-first order is returned.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) return (RecyclerView) view;
        // The loop condition also does the ViewGroup check, so a leaf view skips the loop and
        // yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = roomList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
