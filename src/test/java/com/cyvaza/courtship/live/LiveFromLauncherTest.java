/*
 * Drives the live-room screens through the whole app, launched from its launcher against the
 * in-process backend, and checks both the UI and the backend's in-memory store. The first test
 * enters a room as a viewer and sends gifts. It checks that the balance and the anchor's petals
 * move by the gift prices and that an unaffordable gift is refused. The second test starts a live
 * as the anchor, lets another client send a gift, then closes the room to reach the end page.
 * Helpers open the gift panel, follow activity starts, and read the texts of a view tree.
 */
package com.cyvaza.courtship.live;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveover.LiveOverAnchorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live rooms the user's way, from the launcher: a viewer taps a room on the live tab and gives gifts from the
 * room's gift panel; an anchor starts a live from the live tab's 开播, and closes it to the end page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveFromLauncherTest {

    /**
     * Runs after each test so the next one starts with no backend running and no open database.
     */
    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    /**
     * Needs native graphics mode because the test saves real screenshots of the room.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewerTapsARoomOnTheLiveTabAndGivesGifts() throws Exception {
        // The backend must be running before its store is read, because users and the room are
        // created in that store.
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User anchor = AppDriver.user(store, "13800000301", "Rose", 2);
        Store.User viewer = AppDriver.user(store, "13800000302", "Tom", 1);
        // Sets a known balance of 150 diamonds, from which the gift arithmetic below is traced.
        viewer.balance = 150;
        // The room is opened on the server before the app launches, so the live tab's first load
        // already lists it.
        Store.Room room = store.openRoom(anchor, "Evening date", 1);
        // Launches the app already signed in as the viewer, skipping the login pages.
        AppDriver app = AppDriver.launchAs(viewer);

        app.tap("直播");
        // Waits for the room list to show the anchor before tapping, since the tab loads
        // asynchronously.
        AppDriver.await(() -> app.screenText().contains(": Rose\n"));
        app.tap("Rose");
        // Tapping the room makes the list page start the room activity; follow moves to it once
        // the start is pending.
        follow(app, HNLiveRoomActivityImpl.class);
        // Waits for both the room title on screen and the viewer's uid in the server's viewer set,
        // because the enter request may finish after the page shows.
        AppDriver.await(() -> app.screenText().contains("直播间：Evening date") && room.viewers.contains(viewer.uid));
        assertTrue(app.screenText(), app.front() instanceof HNLiveRoomActivityImpl
                && app.screenText().contains("直播间：Evening date"));
        assertTrue("not in the room on the server", room.viewers.contains(viewer.uid));

        // Rose comments from her phone, Jack enters from his: each shows once
        Store.User jack = AppDriver.user(store, "13800000305", "Jack", 1);
        // Posts as a second client straight to the backend; login returns the short token at index
        // 0, and HTTP 200 means the server accepted the comment.
        assertEquals(200, AppDriver.otherPhone("/live/hylive/room/comment",
                "token=" + store.login(anchor)[0] + "&roomId=" + room.roomId + "&content=good+evening"));
        assertEquals(200, AppDriver.otherPhone("/live/hylive/room/enter",
                "token=" + store.login(jack)[0] + "&roomId=" + room.roomId));
        // Waits until the entry message reaches this viewer's screen, which shows the room pushes
        // other clients' events.
        AppDriver.await(() -> app.screenText().contains(": Jack 进入了直播间\n"));
        // Runs one more second before counting, so that a second copy of a message would have time
        // to arrive and fail the count below.
        app.runFor(1);
        app.screenshot(new java.io.File("target/live-viewer.png"));
        String screen = app.screenText();
        // Counts occurrences by splitting; the -1 limit keeps trailing empty pieces, so text "a:
        // X\nb: X\n" splits into 3 pieces and counts 2.
        assertEquals(screen, 1, screen.split(": Rose：good evening\n", -1).length - 1);
        assertEquals(screen, 1, screen.split(": Jack 进入了直播间\n", -1).length - 1);

        // 150 − 99 leaves 51, which the next wait expects.
        giveGift(app, "钻戒"); // 99 diamonds
        AppDriver.await(() -> viewer.balance == 51);
        // 51 − 20 leaves 31.
        giveGift(app, "啤酒"); // 20 diamonds
        AppDriver.await(() -> viewer.balance == 31);
        assertEquals(31, viewer.balance);
        // 119 is 99 + 20, so the anchor received exactly what the viewer paid for both gifts.
        assertEquals(119, anchor.petals);

        // the open panel shows the balance the gifts left
        app.runFor(1);
        // The panel is still open from the last gift, so its balance line must have refreshed to
        // 31 after the sends.
        AppDriver.await(() -> app.screenText().contains(": 余额：31钻\n"));
        assertTrue(app.screenText(), app.screenText().contains(": 余额：31钻\n"));
        app.screenshot(new java.io.File("target/live-viewer-gifts.png"));
        // 520 is more than the 31 left, so the send must be refused and neither balance may
        // change.
        giveGift(app, "跑车"); // 520 diamonds, beyond the balance
        // Reads the latest toast's view, guarding against null while no toast has appeared yet.
        AppDriver.await(() -> shows(ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView(),
                "钻石余额不足，请先充值"));
        assertTrue("no refusal shown", shows(ShadowToast.getLatestToast().getView(), "钻石余额不足，请先充值"));
        assertEquals(31, viewer.balance);
        assertEquals(119, anchor.petals);
    }

    /**
     * Runs without native graphics mode because it takes no screenshots.
     */
    @Test
    public void anchorStartsALiveFromTheLiveTabAndClosesIt() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User anchor = AppDriver.user(store, "13800000303", "Lily", 2);
        Store.User viewer = AppDriver.user(store, "13800000304", "Tom", 1);
        viewer.balance = 150;
        // Signs in as the anchor; the viewer exists only so another client can send a gift later.
        AppDriver app = AppDriver.launchAs(anchor);

        // Opens the start-live page from the live tab, whose title field is filled before
        // starting.
        app.tap("直播").tap("开播");
        ((EditText) app.front().findViewById(R.id.live_hn_live_start_room_title)).setText("Lily's evening");
        app.tap("视频红娘开播");
        // Starting asks for a live type in a dialog; the wait polls until the latest dialog
        // carries that option.
        AppDriver.await(() -> shows(decor(ShadowDialog.getLatestDialog()), "普通直播"));
        AppDriver.clickableWith(decor(ShadowDialog.getLatestDialog()), "普通直播").performClick();
        // The countdown view appears once the start request has succeeded, so by then the server
        // must hold the live room.
        View countdown = app.front().findViewById(R.id.ready_live_count_tv);
        AppDriver.await(() -> countdown.getVisibility() == View.VISIBLE);
        // The room is looked up by the id the server stored on the anchor when the live began.
        Store.Room room = store.rooms.get(anchor.roomId);
        assertTrue("the live is not on the server", room != null && room.live);
        assertEquals("Lily's evening", room.title);
        // Four seconds cover the countdown before the page switches to the room itself.
        app.runFor(4); // the countdown, then the room
        AppDriver.await(() -> app.screenText().contains("直播间：Lily's evening"));
        assertTrue(app.screenText(), app.front() instanceof HNLiveRoomActivityImpl
                && app.screenText().contains("直播间：Lily's evening"));

        // A gift from another client during the live, so the end page has a total to show.
        assertEquals(200, AppDriver.otherPhone("/live/hylive/gift/send",
                "token=" + store.login(viewer)[0] + "&roomId=" + room.roomId + "&propId=1004")); // Tom's 钻戒, 99
        // Back is the anchor's way to close the live; the server's room must then stop being live.
        app.front().onBackPressed(); // the anchor's close
        AppDriver.await(() -> !room.live);
        // The end page is started after the close request answers, so the test follows it like the
        // room page.
        follow(app, LiveOverAnchorActivity.class);
        assertFalse("the room is still live on the server", room.live);
        assertTrue(app.screenText(), app.front() instanceof LiveOverAnchorActivity);
        // The end page's total equals the one 99-diamond gift received during this live.
        AppDriver.await(() -> shows(app.front().findViewById(R.id.tv_live_over_anchor_append_count), "99"));
        assertTrue(app.screenText(), shows(app.front().findViewById(R.id.tv_live_over_anchor_append_count), "99")
                && app.screenText().contains("缘分值"));
    }

    /** Picks the gift on the room's gift panel (opened by 礼物 unless it is open) and taps 赠送. */
    private static void giveGift(AppDriver app, String name) throws Exception {
        // Opens the panel only when the gift is not yet on screen, so later gifts reuse the open
        // panel.
        if (!app.screenText().contains(": " + name + "\n")) app.tap("礼物");
        AppDriver.await(() -> app.screenText().contains(": " + name + "\n"));
        // Selecting the gift first and then tapping send.
        app.tap(name).tap("赠送");
    }

    /** Waits for the page that the one in front starts (on an answer of the server) and goes to it. */
    private static void follow(AppDriver app, Class<?> page) throws Exception {
        // Done when the page is already in front or another activity start is pending.
        AppDriver.await(() -> page.isInstance(app.front())
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // A pending start is only recorded; one more second of running brings the new page to the
        // front.
        if (!page.isInstance(app.front())) app.runFor(1);
    }

    /**
     * Returns null while no dialog has been shown yet, so polling with it does not throw.
     */
    private static View decor(Dialog dialog) {
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    /**
     * Matches a whole text exactly, not a substring, among all texts in the view tree; a null view
     * counts as not shown.
     */
    private static boolean shows(View view, String text) {
        if (view == null) return false;
        List<String> texts = new ArrayList<>();
        AppDriver.texts(view, texts);
        return texts.contains(text);
    }
}
