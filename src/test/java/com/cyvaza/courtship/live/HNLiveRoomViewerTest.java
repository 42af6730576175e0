package com.cyvaza.courtship.live;

import android.app.AlertDialog;
import android.content.Intent;

import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.LiveRoomInputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "live room viewer": a logged-in viewer opens a room (HNLiveRoomActivityImpl, the room id in its intent) that
 * an anchor opened on the local backend; the room is entered, the anchor shows, a comment is sent and shown, a gift
 * is paid for with the viewer's diamonds and goes to the anchor; a gift the viewer can't pay for is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HNLiveRoomViewerTest extends LiveTestBase {

    private Store.User anchor;
    private Store.User viewer;
    private Store.Room room;

    @Before
    public void anchorIsLiveAndViewerLoggedIn() throws Exception {
        anchor = user("13800000001", "Rose", 2);
        room = LocalBackend.store().openRoom(anchor, "Evening date", 1);
        viewer = user("13800000002", "Tom", 1);
        viewer.balance = 150;
        logIn(viewer); // the viewer allows camera, microphone, ... when asked
        enter(HNLiveRoomActivityImpl.class, new Intent(), room, viewer, "Rose");
    }

    @Test
    public void viewerEntersCommentsAndSendsAGiftToTheAnchor() throws Exception {
        assertTrue(LocalBackend.requests().toString().contains("hylive/room/enter"));
        assertNotNull("no room title", find("直播间：Evening date"));

        find("说点什么...").performClick();
        ShadowLooper.idleMainLooper();
        LiveRoomInputDialog input = (LiveRoomInputDialog) ShadowDialog.getLatestDialog();
        input.getInputEdit().setText("hello Rose");
        input.getSendButton().performClick();
        waitFor("the comment did not reach the room", () -> room.comments.size() == 1 && find("Tom：hello Rose") != null);
        assertEquals("hello Rose", room.comments.get(0).getString("content"));

        sendGift(3); // 钻戒, 99 diamonds
        waitFor("the gift was not paid", () -> viewer.balance == 51);
        assertEquals(99, anchor.petals);
        assertEquals(99, room.income);
    }

    @Test
    public void giftBeyondTheBalanceIsRefused() throws Exception {
        sendGift(4); // 跑车, 520 diamonds
        waitFor("no refusal shown", () -> ShadowToast.getLatestToast() != null
                && find(ShadowToast.getLatestToast().getView(), "钻石余额不足，请先充值") != null);
        assertEquals(150, viewer.balance);
        assertEquals(0, anchor.petals);
        assertTrue(LocalBackend.store().giftRecords.isEmpty());
    }

    /** Opens the gift list and taps the gift at the index. */
    private void sendGift(int index) throws Exception {
        find("礼物").performClick();
        waitFor("no gift list", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(list).clickOnItem(index);
    }
}
