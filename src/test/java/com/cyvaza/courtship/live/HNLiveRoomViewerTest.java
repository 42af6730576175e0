package com.cyvaza.courtship.live;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.LiveRoomInputDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.LiveSharePanel;
import com.cyvaza.live.sdk.base.ui.service.JYLiveGiftFileDownloadService;
import com.cyvaza.live.sdk.hn.ui.liveover.LiveOverViewerActivity;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.RoomUserPresenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "live room viewer": a logged-in viewer opens a room (HNLiveRoomActivityImpl, the room id in its intent) that
 * an anchor opened on the local backend; the room is entered, the anchor shows, a comment is sent and shown, two
 * gifts from the room's gift panel are paid for with the viewer's diamonds and go to the anchor (the loaded gift list
 * hands its animation files to JYLiveGiftFileDownloadService: the backend's gifts have none); a gift the viewer
 * can't pay for is refused, and the panel's balance opens the recharge panel.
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

        sendGift("钻戒"); // 99 diamonds, from the room's gift panel
        waitFor("the gift was not paid", () -> viewer.balance == 51);
        sendGift("啤酒"); // 20 diamonds
        waitFor("the second gift was not paid", () -> viewer.balance == 31);
        assertEquals(119, anchor.petals);
        assertEquals(119, room.income);
        Intent download = null;
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (JYLiveGiftFileDownloadService.SERVICE_ACTION.equals(started.getAction())) download = started;
        }
        assertNotNull("the gift list fetched no animation files", download);
        assertTrue(download.getStringArrayListExtra("GiftFileDownload").isEmpty());
    }

    @Test
    public void giftBeyondTheBalanceIsRefusedAndTheBalanceOpensTheRecharge() throws Exception {
        sendGift("跑车"); // 520 diamonds
        waitFor("no refusal shown", () -> ShadowToast.getLatestToast() != null
                && find(ShadowToast.getLatestToast().getView(), "钻石余额不足，请先充值") != null);
        assertEquals(150, viewer.balance);
        assertEquals(0, anchor.petals);
        assertTrue(LocalBackend.store().giftRecords.isEmpty());

        ((View) find("余额：150钻").getParent()).performClick();
        waitFor("no recharge panel", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "980钻石") != null);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "¥98"));
        ShadowDialog.getLatestDialog().dismiss(); // closed, so it opens again in the next test
    }

    /** Job "apply for the mic": the viewer queues and the mic panel lists the queue, with the viewer's cancel; the
     *  anchor's 接通 on her phone takes him on: his panel's queue empties, and applying again is refused. */
    @Test
    public void viewerAppliesForTheMicAndIsTakenOn() throws Exception {
        find("上麦").performClick();
        waitFor("no queue shown", () -> room.applies.contains(viewer.uid) && micPanel() != null
                && find(micPanel().getDialog().getWindow().getDecorView(), "取消申请") != null);
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "已申请上麦，当前排在第1位"));

        assertEquals(200, AppDriver.otherPhone("/live/hylive/mic/accept", "token=" + LocalBackend.store().login(anchor)[0]
                + "&roomId=" + room.roomId + "&gzUid=" + viewer.uid));
        waitFor("the queue still lists him", () -> find(micPanel().getDialog().getWindow().getDecorView(), "取消申请") == null);
        assertTrue(room.mic.contains(viewer.uid));
        micPanel().dismiss();
        find("上麦").performClick();
        waitFor("no refusal", () -> find(ShadowToast.getLatestToast().getView(), "你已在麦上") != null);
    }

    /** Job "withdraw the application": the panel's 取消申请 takes the viewer out of the queue, here and on the server. */
    @Test
    public void viewerWithdrawsHisApplication() throws Exception {
        find("上麦").performClick();
        waitFor("no queue shown", () -> micPanel() != null && find(micPanel().getDialog().getWindow().getDecorView(), "取消申请") != null);
        find(micPanel().getDialog().getWindow().getDecorView(), "取消申请").performClick();
        waitFor("the queue still lists him", () -> find(micPanel().getDialog().getWindow().getDecorView(), "取消申请") == null);
        assertTrue(room.applies.isEmpty());
    }

    /** Job "room ended": the anchor closes the live on her phone; the viewer's room gives way to the viewers' end page. */
    @Test
    public void anchorClosingTheLiveOpensTheViewersEndPage() throws Exception {
        assertEquals(200, AppDriver.otherPhone("/live/hylive/room/close",
                "token=" + LocalBackend.store().login(anchor)[0] + "&roomId=" + room.roomId));
        waitFor("no end page", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(LiveOverViewerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A room link (a match invite's "live_1101") comes while a viewer's new room page still waits for her permission
     *  answer, so its room is not started: the link is taken, the page stays. */
    @Test
    public void roomLinkBeforeTheRoomStartsIsTaken() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CAMERA");
        HNLiveRoomActivityImpl other = Robolectric.buildActivity(HNLiveRoomActivityImpl.class,
                new Intent().putExtra("roomId", room.roomId)).setup().get();
        assertFalse(other.handleJumpScheme(new JSONObject().put("go", "live_1101")
                .put("link", new JSONObject().put("roomId", "r-other"))));
    }

    /** Job "share the room": 更多 → 分享 opens the share panel; its 微信 asks the room's share link, and the share kit
     *  answers that WeChat is not installed. */
    @Test
    public void viewerSharesTheRoomFromTheMorePanel() throws Exception {
        find("更多").performClick();
        waitFor("no share in the more panel", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享") != null);
        View item = (View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享").getParent();
        item.findViewById(com.cyvaza.live.sdk.base.ui.R.id.live_ui_base_live_room_expanded_icon).performClick();
        waitFor("no share panel", () -> ShadowDialog.getLatestDialog() instanceof LiveSharePanel
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信") != null);
        ((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信").getParent()).performClick();
        waitFor("no answer of the share kit", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("未安装"));
        assertTrue(LocalBackend.requests().toString().contains("hylive/api/share/bh_wechat_mini_program"));
    }

    private DialogFragment micPanel() {
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            Fragment panel = f.getChildFragmentManager().findFragmentByTag(RoomUserPresenter.MIC_PANEL_TAG);
            if (panel != null && ((DialogFragment) panel).getDialog() != null) return (DialogFragment) panel;
        }
        return null;
    }

    /** Opens the room's gift panel (unless it is open), picks the gift and taps 赠送. */
    private void sendGift(String name) throws Exception {
        if (find(name) == null) find("礼物").performClick();
        waitFor("no gift panel", () -> find(name) != null && find("余额：") != null);
        ((View) find(name).getParent()).performClick();
        waitFor("no send button", () -> find("赠送") != null);
        find("赠送").performClick();
    }
}
