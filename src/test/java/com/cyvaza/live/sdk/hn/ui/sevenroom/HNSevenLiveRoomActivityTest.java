package com.cyvaza.live.sdk.hn.ui.sevenroom;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.HNSevenLivePresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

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
public class HNSevenLiveRoomActivityTest {

    private HNSevenLiveRoomActivity page;

    @After
    public void stop() {
        LiveSdkManager.getInstance().setUserId("").setToken("");
        LocalBackend.stop();
    }

    @Test
    public void viewerSeesTheSeatsAndOpensTheMoreMenu() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User anchor = store.accountFor("13800000011");
        anchor.userStatus = 2;
        anchor.profile.put("nickname", "Rose").put("sex", 2);
        Store.Room room = store.openRoom(anchor, "Seven colours", 6);
        Store.User guest = store.accountFor("13800000012");
        guest.profile.put("nickname", "Lily").put("sex", 2);
        room.mic.add(guest.uid);
        Store.User viewer = store.accountFor("13800000013");
        viewer.userStatus = 2;
        viewer.profile.put("nickname", "Tom").put("sex", 1);
        String token = (String) store.login(viewer)[0];
        LiveUser me = new LiveUser();
        me.setUserId(viewer.uid);
        me.setNickName("Tom");
        LiveSdkManager.getInstance().setCurrentUser(me).setToken(token);

        new AppDriver().grantManifestPermissions();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HNSevenLiveRoomActivity.class)
                .putExtra("roomId", room.roomId);
        page = Robolectric.buildActivity(HNSevenLiveRoomActivity.class, intent).setup().get();
        waitFor("the room was not entered", () -> room.viewers.contains(viewer.uid) && find(page.getWindow().getDecorView(), "Lily") != null);
        assertNotNull("no empty second seat", find(page.getWindow().getDecorView(), "2号麦位"));
        assertNotNull("no sixth seat", find(page.getWindow().getDecorView(), "6号麦位"));

        find(page.getWindow().getDecorView(), "更多").performClick();
        waitFor("no more menu", () -> moreMenu() != null && moreMenu().getDialog() != null
                && find(moreMenu().getDialog().getWindow().getDecorView(), "开启心动现场") != null);

        ((View) find(moreMenu().getDialog().getWindow().getDecorView(), "开启心动现场").getParent()).performClick();
        waitFor("no refusal shown", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("只有主持人可以开启玩法", ShadowToast.getTextOfLatestToast());
        assertEquals(0, room.heartbeatStatus);
        assertTrue(LocalBackend.requests().toString().contains("hylive/seven/playFunList"));
    }

    private DialogFragment moreMenu() {
        return (DialogFragment) page.getRoomFragment().getChildFragmentManager()
                .findFragmentByTag(HNSevenLivePresenter.MORE_DIALOG_TAG);
    }

    private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The shown text view whose text starts with the given text. */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
