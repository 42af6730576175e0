package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom;

import android.content.Intent;
import android.view.View;

import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.LiveRoomInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Job "watch a single-anchor room": the single room (what the CS entertainment list's card opens, with its
 * extras) shows a room an anchor opened on the local backend; the viewer enters it, sees
 * the anchor, sends a comment that reaches the room, and gives the anchor a gift from the room's gift panel.
 */
@RunWith(RobolectricTestRunner.class)
public class HNSingleLiveRoomActivityImplTest extends LiveTestBase {

    @Test
    public void viewerEntersFromTheListRouteCommentsAndOpensTheGifts() throws Exception {
        Store.User anchor = user("13800000051", "Lily", 2);
        Store.Room room = LocalBackend.store().openRoom(anchor, "Songs tonight", 2);
        Store.User viewer = user("13800000052", "Tom", 1);
        viewer.balance = 150;
        logIn(viewer);

        // what the entertainment list's card opens (route LSDKSingleLiveRoom, HNLiveBlindRecreationListFragmentTest)
        enter(HNSingleLiveRoomActivityImpl.class, new Intent().putExtra("channelId", "9").putExtra("anchorUid", anchor.uid),
                room, viewer, "Lily");
        assertNotNull("no room title", find("直播间：Songs tonight"));

        find("说点什么...").performClick();
        ShadowLooper.idleMainLooper();
        LiveRoomInputDialog input = (LiveRoomInputDialog) ShadowDialog.getLatestDialog();
        input.getInputEdit().setText("hi Lily");
        input.getSendButton().performClick();
        waitFor("the comment did not reach the room", () -> room.comments.size() == 1 && find("Tom：hi Lily") != null);

        // the room's gift panel (SingleLiveUIViewerGiftPanel): a ring to the anchor
        find("礼物").performClick();
        waitFor("no gift panel", () -> find("钻戒") != null && find("余额：150钻") != null);
        ((View) find("钻戒").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        find("赠送").performClick();
        waitFor("the gift was not paid", () -> viewer.balance == 51);
        assertEquals(99, anchor.petals);
    }
}
