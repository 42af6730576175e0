package com.cyvaza.courtship.live;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.LiveAnchorBackgroundMusicDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.beauty.LiveBeautyPanel;
import com.cyvaza.live.sdk.base.ui.utils.VolumeManager;
import com.cyvaza.live.sdk.hn.ui.liveroom.dialog.HNLiveChangeRoomBackgroundDialog;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.expanded.HNLiveExpandedPanel;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.invitation.HNLiveOutsideInvitationPanel;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveover.LiveOverAnchorActivity;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.RoomUserPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anchor of a matchmaker room: takes an applicant on the mic from the mic panel; ends the live (back), which
 * ends it on the server and shows the anchor's end page with the room's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class HNLiveRoomAnchorTest extends LiveTestBase {

    /** The test's room goes with it: its controller no longer hears the mic panels' broadcasts (their manager outlives
     *  the test's application), so a later test's 接通 is carried out by its own room only. */
    @After
    public void leaveTheRoom() {
        if (page instanceof LiveRoomActivity && ((LiveRoomActivity) page).getRoomFragment() != null) {
            ((LiveRoomActivity) page).getRoomFragment().releaseLiveController();
        }
    }

    /** Job "take an applicant on the mic": Tom and Jim enter and apply from their phones, her mic panel lists both;
     *  Jim withdraws, and her 接通 takes Tom on: her room reads its users again (her header counts them both);
     *  her 接通 on Jim's row, left in her open panel, is refused. */
    @Test
    public void anchorTakesAnApplicantOnTheMic() throws Exception {
        Store.User anchor = user("13800000082", "Rose", 2);
        Store.Room room = LocalBackend.store().openRoom(anchor, "Evening date", 1);
        Store.User tom = user("13800000083", "Tom", 1), jim = user("13800000087", "Jim", 1);
        logIn(anchor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HNLiveRoomActivityImpl.class)
                .putExtra("roomId", room.roomId).putExtra("isAnchorEnter", true);
        page = Robolectric.buildActivity(HNLiveRoomActivityImpl.class, intent).setup().get();
        waitFor("the room was not entered", () -> find("连麦") != null && find("Rose  ·  0人在看") != null);
        for (Store.User u : new Store.User[]{tom, jim}) {
            String form = "token=" + LocalBackend.store().login(u)[0] + "&roomId=" + room.roomId;
            assertEquals(200, AppDriver.otherPhone("/live/hylive/room/enter", form));
            assertEquals(200, AppDriver.otherPhone("/live/hylive/mic/apply", form));
        }

        find("连麦").performClick();
        waitFor("no applicants listed", () -> micPanel() != null && find(micPanel(), "Tom") != null && find(micPanel(), "Jim") != null);
        assertEquals(200, AppDriver.otherPhone("/live/hylive/mic/cancelApply",
                "token=" + LocalBackend.store().login(jim)[0] + "&roomId=" + room.roomId));
        find(micPanel(), "接通").performClick();
        waitFor("Tom is not on the mic", () -> room.mic.contains(tom.uid) && find(micPanel(), "Tom") == null);
        waitFor("her room did not read its users again", () -> find("Rose  ·  2人在看") != null);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a tap a second later (the row's button takes one a second)
        find(micPanel(), "接通").performClick();
        waitFor("no refusal", () -> find(ShadowToast.getLatestToast().getView(), "该用户没有申请连麦") != null);
        assertEquals(Collections.singletonList(tom.uid), room.mic);
    }

    /** Job "the anchor's gift panel": it lists the room's gifts and offers the recharge. */
    @Test
    public void anchorOpensTheGiftPanel() throws Exception {
        Store.User anchor = user("13800000084", "Rose", 2);
        Store.Room room = LocalBackend.store().openRoom(anchor, "Evening date", 1);
        logIn(anchor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HNLiveRoomActivityImpl.class)
                .putExtra("roomId", room.roomId).putExtra("isAnchorEnter", true);
        page = Robolectric.buildActivity(HNLiveRoomActivityImpl.class, intent).setup().get();
        waitFor("the room was not entered", () -> find("礼物") != null);

        find("礼物").performClick();
        waitFor("no gifts listed", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "钻戒") != null);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值 >"));
    }

    /** Job "the anchor's more panel": it offers beauty and music; beauty opens the beauty panel, music the room's
     *  background music list, which 取消 closes. */
    @Test
    public void anchorOpensBeautyAndMusicFromTheMorePanel() throws Exception {
        Store.User anchor = user("13800000085", "Rose", 2);
        Store.Room room = LocalBackend.store().openRoom(anchor, "Evening date", 1);
        logIn(anchor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HNLiveRoomActivityImpl.class)
                .putExtra("roomId", room.roomId).putExtra("isAnchorEnter", true);
        page = Robolectric.buildActivity(HNLiveRoomActivityImpl.class, intent).setup().get();
        waitFor("the room was not entered", () -> find("更多") != null);

        find("更多").performClick();
        waitFor("no beauty in the more panel", () -> ShadowDialog.getLatestDialog() instanceof HNLiveExpandedPanel
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "美颜") != null);
        trigger("美颜").performClick();
        waitFor("no beauty panel", () -> ShadowDialog.getLatestDialog() instanceof LiveBeautyPanel
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        find("更多").performClick();
        waitFor("no music in the more panel", () -> ShadowDialog.getLatestDialog() instanceof HNLiveExpandedPanel
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "音乐") != null);
        trigger("音乐").performClick();
        waitFor("no music list", () -> ShadowDialog.getLatestDialog() instanceof LiveAnchorBackgroundMusicDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "浪漫钢琴") != null);

        // nothing in the room plays a chosen track: 确定 applies nothing and leaves the list open, 取消 closes it,
        // and the closed list is let go: it no longer hears the volume
        Dialog music = ShadowDialog.getLatestDialog();
        TextView shown = music.findViewById(com.cyvaza.live.sdk.base.ui.R.id.live_ui_base_backgtound_music_volume_control_info);
        find(music.getWindow().getDecorView(), "确定").performClick();
        assertTrue("确定 closed the list though nothing plays the track", music.isShowing());
        find(music.getWindow().getDecorView(), "取消").performClick();
        assertFalse("取消 left the music list open", music.isShowing());
        VolumeManager volume = VolumeManager.getInstance(page);
        volume.setVolume(volume.getVolume() == 20 ? 60 : 20);
        assertNotEquals("the closed music list still hears the volume", String.valueOf(volume.getVolume()),
                shown.getText().toString());
    }

    /** Job "room background and invitation": the more panel's 房间背景 lists the backgrounds, its 邀请 the partner apps,
     *  whose invitation the server answers. */
    @Test
    public void anchorOpensBackgroundAndInvitationFromTheMorePanel() throws Exception {
        Store.User anchor = user("13800000086", "Rose", 2);
        Store.Room room = LocalBackend.store().openRoom(anchor, "Evening date", 1);
        logIn(anchor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HNLiveRoomActivityImpl.class)
                .putExtra("roomId", room.roomId).putExtra("isAnchorEnter", true);
        page = Robolectric.buildActivity(HNLiveRoomActivityImpl.class, intent).setup().get();
        waitFor("the room was not entered", () -> find("更多") != null);

        find("更多").performClick();
        waitFor("no background in the more panel", () -> ShadowDialog.getLatestDialog() instanceof HNLiveExpandedPanel
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "房间背景") != null);
        trigger("房间背景").performClick();
        waitFor("no backgrounds listed", () -> ShadowDialog.getLatestDialog() instanceof HNLiveChangeRoomBackgroundDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "魅力等级5") != null);
        ShadowDialog.getLatestDialog().dismiss();

        find("更多").performClick();
        waitFor("no invitation in the more panel", () -> ShadowDialog.getLatestDialog() instanceof HNLiveExpandedPanel
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "邀请") != null);
        trigger("邀请").performClick();
        waitFor("no invitation panel", () -> ShadowDialog.getLatestDialog() instanceof HNLiveOutsideInvitationPanel);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_bh_logo).performClick();
        waitFor("no answer to the invitation", () -> "暂无可邀请的合作应用用户".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The icon of the more panel's trigger named so (the icon takes the tap, the name under it shows). */
    private static View trigger(String name) {
        View item = (View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name).getParent();
        return item.findViewById(com.cyvaza.live.sdk.base.ui.R.id.live_ui_base_live_room_expanded_icon);
    }

    private View micPanel() {
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            Fragment panel = f.getChildFragmentManager().findFragmentByTag(RoomUserPresenter.MIC_PANEL_TAG);
            if (panel != null && ((DialogFragment) panel).getDialog() != null) {
                return ((DialogFragment) panel).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    @Test
    public void anchorClosesTheLiveAndSeesTheEndPage() throws Exception {
        Store.User anchor = user("13800000081", "Rose", 2);
        Store.Room room = LocalBackend.store().openRoom(anchor, "Evening date", 1);
        room.income = 99;
        logIn(anchor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HNLiveRoomActivityImpl.class)
                .putExtra("roomId", room.roomId).putExtra("isAnchorEnter", true);
        page = Robolectric.buildActivity(HNLiveRoomActivityImpl.class, intent).setup().get();
        waitFor("the room was not entered", () -> find("直播间：Evening date") != null);

        page.onBackPressed();
        waitFor("the live did not end", () -> !room.live && page.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveOverAnchorActivity.class.getName(), next.getComponent().getClassName());

        page = Robolectric.buildActivity(LiveOverAnchorActivity.class, next).setup().get();
        TextView score = page.findViewById(R.id.tv_live_over_anchor_append_count);
        waitFor("no figures", () -> "99".contentEquals(score.getText()));
        assertTrue(LocalBackend.requests().toString().contains("hylive/liveOverInfo"));
    }

    /** Job "end page": the anchor's end page recommends the rooms still live. */
    @Test
    public void anchorsEndPageRecommendsTheRoomsStillLive() throws Exception {
        Store.User anchor = user("13800000082", "Rose", 2);
        Store.Room room = LocalBackend.store().openRoom(anchor, "Evening date", 1);
        LocalBackend.store().openRoom(user("13800000083", "Lily", 2), "Late show", 1);
        logIn(anchor);
        page = Robolectric.buildActivity(LiveOverAnchorActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveOverAnchorActivity.class).putExtra("roomId", room.roomId)).setup().get();
        waitFor("no room recommended", () -> page.findViewById(R.id.rc_live_over_anchor_recommend_list).isShown());
    }
}
