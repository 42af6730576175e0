package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.hn.ui.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import backend.Store;
import syvelio.mage.jump.router.RouterBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "watch a seven-person fun room": the special-performance list's route (LSDKFxSevenLiveRoom, with the
 * list's extras) opens the fun room as a viewer; the guest on the mic shows on the first seat and the next seat
 * is empty; tapping the guest opens the visit card, whose report button opens the report dialog, and the
 * report chosen there reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HNFxSevenLiveRoomActivityTest extends LiveTestBase {

    @Test
    public void viewerSeesTheSeatsAndReportsAGuest() throws Exception {
        Store store = LocalBackend.store();
        Store.User anchor = user("13800000021", "Rose", 2);
        Store.Room room = store.openRoom(anchor, "Fun seven", 6);
        Store.User guest = user("13800000022", "Lily", 2);
        room.mic.add(guest.uid);
        Store.User viewer = user("13800000023", "Tom", 1);
        logIn(viewer);

        RouterBuilder.create("LSDKFxSevenLiveRoom").put("roomId", Integer.valueOf(room.roomId)).put("channelId", "9")
                .put("anchorUid", anchor.uid).put("tagId", 1).put("orderSource", "")
                .navigate(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("route opened nothing", next);
        assertEquals(HNFxSevenLiveRoomActivity.class.getName(), next.getComponent().getClassName());

        page = Robolectric.buildActivity(HNFxSevenLiveRoomActivity.class, next).setup().get();
        waitFor("the room was not entered", () -> room.viewers.contains(viewer.uid) && find("Lily") != null);
        assertNotNull("no empty second seat", find("2号麦位"));

        ((View) find("Lily").getParent()).performClick();
        waitFor("no visit card", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.hn_live_room_user_dialog_more) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.hn_live_room_user_dialog_more).performClick();

        waitFor("no report reasons", () -> reasons() != null && find(reasons().getWindow().getDecorView(), "广告骚扰") != null);
        Dialog report = reasons();
        find(report.getWindow().getDecorView(), "广告骚扰").performClick();
        report.findViewById(R.id.complain_submit).performClick();

        waitFor("no report kept", () -> !store.reports.isEmpty());
        JSONObject kept = store.reports.get(store.reports.size() - 1);
        assertEquals(viewer.uid, kept.getString("from"));
        assertEquals(guest.uid, kept.getString("forUid"));
        assertEquals("1", kept.getString("reasonId"));
    }

    /** Job "apply for the mic in the fun room": the viewer's tap on an empty seat is refused while the seats are
     *  locked, then queues him; the anchor's 接通 on her phone puts him on the mic, and his room shows him seated. */
    @Test
    public void viewerAppliesForTheMicAndIsTakenOn() throws Exception {
        Store.User anchor = user("13800000024", "Rose", 2);
        Store.Room room = LocalBackend.store().openRoom(anchor, "Fun seven", 6);
        Store.User viewer = user("13800000025", "Tom", 1);
        logIn(viewer);
        RouterBuilder.create("LSDKFxSevenLiveRoom").put("roomId", Integer.valueOf(room.roomId))
                .navigate(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(HNFxSevenLiveRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor("the room was not entered", () -> room.viewers.contains(viewer.uid) && find("1号麦位") != null);

        room.seatsLocked = true; // the anchor locked the seats
        ((View) find("1号麦位").getParent()).performClick();
        waitFor("no refusal", () -> ShadowToast.getLatestToast() != null
                && find(ShadowToast.getLatestToast().getView(), "麦位已锁定") != null);
        room.seatsLocked = false;
        ((View) find("1号麦位").getParent()).performClick();
        waitFor("not queued", () -> room.applies.contains(viewer.uid) && ShadowToast.getLatestToast() != null
                && find(ShadowToast.getLatestToast().getView(), "已申请上麦，当前排在第1位") != null);

        assertEquals(200, AppDriver.otherPhone("/live/hylive/mic/accept", "token=" + LocalBackend.store().login(anchor)[0]
                + "&roomId=" + room.roomId + "&gzUid=" + viewer.uid));
        waitFor("Tom is not on his seat", () -> find("Tom") != null);
        assertEquals(java.util.Collections.singletonList(viewer.uid), room.mic);
    }

    /** The viewer closes the report right after sending it, while the room's snapshot still uploads: the upload's
     *  answer reaches the closed dialog, which sends nothing and does not crash. */
    @Test
    public void viewerClosesTheReportWhileItsSnapshotUploads() throws Exception {
        Store store = LocalBackend.store();
        Store.Room room = store.openRoom(user("13800000026", "Rose", 2), "Fun seven", 6);
        room.mic.add(user("13800000027", "Lily", 2).uid);
        logIn(user("13800000028", "Tom", 1));
        RouterBuilder.create("LSDKFxSevenLiveRoom").put("roomId", Integer.valueOf(room.roomId))
                .navigate(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(HNFxSevenLiveRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor("no guest", () -> find("Lily") != null);
        ((View) find("Lily").getParent()).performClick();
        waitFor("no visit card", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.hn_live_room_user_dialog_more) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.hn_live_room_user_dialog_more).performClick();
        waitFor("no report reasons", () -> reasons() != null && find(reasons().getWindow().getDecorView(), "广告骚扰") != null);
        Dialog report = reasons();
        find(report.getWindow().getDecorView(), "广告骚扰").performClick();
        int files = store.files.size();
        report.findViewById(R.id.complain_submit).performClick();
        report.findViewById(R.id.complain_close).performClick();

        waitFor("no snapshot uploaded", () -> store.files.size() > files);
        AppDriver.await(() -> false); // the upload's answer comes
        assertEquals(0, store.reports.size());
    }

    /** The report dialog, once shown (the latest dialog holding the submit button). */
    private static Dialog reasons() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.complain_submit) != null ? d : null;
    }
}
