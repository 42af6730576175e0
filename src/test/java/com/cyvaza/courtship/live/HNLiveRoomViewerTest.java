package com.cyvaza.courtship.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.LiveRoomInputDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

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
public class HNLiveRoomViewerTest {

    private Store.User anchor;
    private Store.User viewer;
    private Store.Room room;
    private Activity page;

    @Before
    public void anchorIsLiveAndViewerLoggedIn() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        anchor = store.accountFor("13800000001");
        anchor.userStatus = 2;
        anchor.profile.put("nickname", "Rose").put("sex", 2);
        room = store.openRoom(anchor, "Evening date", 1);
        viewer = store.accountFor("13800000002");
        viewer.userStatus = 2;
        viewer.profile.put("nickname", "Tom").put("sex", 1);
        viewer.balance = 150;
        String token = (String) store.login(viewer)[0];
        LiveUser me = new LiveUser();
        me.setUserId(viewer.uid);
        me.setNickName("Tom");
        LiveSdkManager.getInstance().setCurrentUser(me).setToken(token);

        new AppDriver().grantManifestPermissions(); // the viewer allows camera, microphone, ... when asked
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HNLiveRoomActivityImpl.class)
                .putExtra("roomId", room.roomId);
        page = Robolectric.buildActivity(HNLiveRoomActivityImpl.class, intent).setup().get();
        waitFor("the room was not entered", () -> room.viewers.contains(viewer.uid) && find("Rose") != null);
    }

    @After
    public void stop() {
        LiveSdkManager.getInstance().setUserId("").setToken("");
        LocalBackend.stop();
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

    private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The shown text view whose text starts with the given text. */
    private TextView find(String text) {
        return find(page.getWindow().getDecorView(), text);
    }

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
