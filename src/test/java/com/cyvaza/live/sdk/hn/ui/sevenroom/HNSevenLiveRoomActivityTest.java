package com.cyvaza.live.sdk.hn.ui.sevenroom;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.HNSevenLivePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job "seven-person room viewer": a viewer opens a seven-person room (route LSDKSevenLiveRoom) an anchor
 * opened on the local backend with a guest on the mic; the room is entered, the guest shows on the first
 * seat and the next seat is empty; the more menu opens with the room's heartbeat game, which only the
 * anchor may switch on.
 */
@RunWith(RobolectricTestRunner.class)
public class HNSevenLiveRoomActivityTest extends LiveTestBase {

    @Test
    public void viewerSeesTheSeatsAndOpensTheMoreMenu() throws Exception {
        Store store = LocalBackend.store();
        Store.Room room = store.openRoom(user("13800000011", "Rose", 2), "Seven colours", 6);
        Store.User guest = store.accountFor("13800000012");
        guest.profile.put("nickname", "Lily").put("sex", 2);
        room.mic.add(guest.uid);
        Store.User viewer = user("13800000013", "Tom", 1);
        logIn(viewer);

        enter(HNSevenLiveRoomActivity.class, new Intent(), room, viewer, "Lily");
        assertNotNull("no empty second seat", find("2号麦位"));
        assertNotNull("no sixth seat", find("6号麦位"));

        find("更多").performClick();
        waitFor("no more menu", () -> moreMenu() != null && moreMenu().getDialog() != null
                && find(moreMenu().getDialog().getWindow().getDecorView(), "开启心动现场") != null);

        ((View) find(moreMenu().getDialog().getWindow().getDecorView(), "开启心动现场").getParent()).performClick();
        waitFor("no refusal shown", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("只有主持人可以开启玩法", ShadowToast.getTextOfLatestToast());
        assertEquals(0, room.heartbeatStatus);
        assertTrue(LocalBackend.requests().toString().contains("hylive/seven/playFunList"));
    }

    /** Job "seven-person room viewer": turning the phone while the more menu is open keeps the room page. */
    @Test
    public void turningThePhoneWithTheMoreMenuOpenKeepsTheRoom() throws Exception {
        Store.Room room = LocalBackend.store().openRoom(user("13800000014", "Rose", 2), "Seven colours", 6);
        Store.User viewer = user("13800000015", "Tom", 1);
        logIn(viewer);
        ActivityController<HNSevenLiveRoomActivity> turned = Robolectric.buildActivity(HNSevenLiveRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HNSevenLiveRoomActivity.class).putExtra("roomId", room.roomId)).setup();
        page = turned.get();
        waitFor("the room was not entered", () -> room.viewers.contains(viewer.uid) && find("更多") != null);
        find("更多").performClick();
        waitFor("no more menu", () -> moreMenu() != null && moreMenu().getDialog() != null);

        page = turned.recreate().get();
        waitFor("the room page is gone", () -> find("更多") != null);
    }

    private DialogFragment moreMenu() {
        return (DialogFragment) ((HNSevenLiveRoomActivity) page).getRoomFragment().getChildFragmentManager()
                .findFragmentByTag(HNSevenLivePresenter.MORE_DIALOG_TAG);
    }
}
