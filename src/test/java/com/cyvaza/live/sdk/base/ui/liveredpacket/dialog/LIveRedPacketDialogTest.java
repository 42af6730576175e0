/*
 * Runs the red packet flow against the local backend. An anchor opens a room, a viewer logs in and
 * enters it, and the backend sends a packet. The dialog is then built by hand on the room
 * fragment's child fragment manager. Each step taps a text found in the dialog's view and polls
 * until both the backend state and the dialog's text show the effect. Grab, follow and details
 * come in that order, with a second of main-looper time between taps.
 */
package com.cyvaza.live.sdk.base.ui.liveredpacket.dialog;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.base.ui.liveredpacket.bean.GrabPacketInfo;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.HNSingleLiveRoomActivityImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.RedPacket;
import backend.Store;

import static org.junit.Assert.assertEquals;

/**
 * Job "grab a live red packet": the anchor of a single room sends a gift red packet (6 roses in 3 shares); a viewer
 * in the room opens it (the SDK's red packet dialog on the room page), grabs a share, follows the sender from the
 * result and opens the claim details, which list him.
 */
@RunWith(RobolectricTestRunner.class)
public class LIveRedPacketDialogTest extends LiveTestBase {

    @Test
    public void viewerGrabsAShareFollowsTheSenderAndSeesTheDetails() throws Exception {
        Store.User anchor = user("13800000071", "Lily", 2);
        anchor.balance = 100;
        Store.Room room = LocalBackend.store().openRoom(anchor, "Red packets", 2);
        Store.User viewer = user("13800000072", "Tom", 1);
        logIn(viewer);
        enter(HNSingleLiveRoomActivityImpl.class, new Intent().putExtra("anchorUid", anchor.uid), room, viewer, "Lily");

        // The sent amount of 6 is taken from the anchor's balance, so 100 - 6 leaves the 94
        // asserted next.
        RedPacket packet = RedPacket.send(room, anchor, "1001", 6, 3, 0);
        assertEquals(94, anchor.balance);
        LiveRoomBaseFragment roomPage = null;
        // The last LiveRoomBaseFragment in the activity's fragment list is kept; the dialog needs
        // its live controller and its child fragment manager.
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveRoomBaseFragment) roomPage = (LiveRoomBaseFragment) f;
        }
        LIveRedPacketDialog dialog = new LIveRedPacketDialog()
                .setPacketInfo(GrabPacketInfo.GrabPacketItem.fromJson(new JSONObject().put("packetId", packet.packetId)
                        .put("sender", new JSONObject().put("uid", anchor.uid).put("nickname", "Lily")).put("countdown", 0)))
                .setRoomInfo(roomPage.getLiveController());
        // A one-slot array lets the callback lambda store the toast text it is handed, since a
        // captured local must be effectively final.
        final String[] result = new String[1];
        dialog.setCallback(toast -> result[0] = toast);
        dialog.show(roomPage.getChildFragmentManager(), "red_packet");
        waitFor("the packet was not shown", () -> dialog.getView() != null && find(dialog.getView(), "抢") != null);

        find(dialog.getView(), "抢").performClick();
        waitFor("no share grabbed", () -> find(dialog.getView(), "2x 玫瑰") != null);
        // 6 roses over 3 shares gives 2 each here, and the same 2 lands in the viewer's backpack
        // under gift id 1001.
        assertEquals("抢到了2个玫瑰", result[0]);
        assertEquals(Integer.valueOf(2), viewer.backpack.get("1001"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the dialog's buttons take one tap per 800 ms
        find(dialog.getView(), "关注").performClick();
        waitFor("the sender was not followed", () -> viewer.follows.contains(anchor.uid) && find(dialog.getView(), "守护Ta") != null);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        find(dialog.getView(), "查看领取详情").performClick();
        waitFor("no claim details", () -> find(dialog.getView(), "Tom") != null);
    }
}
