package com.cyvaza.common.live.sdk.fl.ui.liveroom;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.batch.factory.BatchFactory;
import app.live.manager.LiveRoomManager;
import backend.Store;
import live.userinfo.cache.UserInfoCache;

import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveStreamOperationService;
import com.cyvaza.common.live.sdk.middleware.trigger.widget.LiveTriggerView2;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.dynamic.activity.live.FLLiveRoomActivityImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The FL live room's jobs once it is open: gifts within the balance, the mic, the user card, the rank, share and kick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FLLiveRoomJobsTest {

    @After
    public void stop() {
        LiveRoomManager.getInstance().clear();
        FsDriver.stop();
    }

    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The room's stream service as the room starts it (it carries the room's seat, mute and kick requests). */
    static void roomService() {
        for (Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); s != null;
             s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (FLLiveStreamOperationService.class.getName().equals(s.getComponent().getClassName())) {
                Robolectric.buildService(FLLiveStreamOperationService.class, s).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("room service not started");
    }

    /** A viewer logs in and enters another's live as the live list's card enters it (hc_live_1101 with its room id). */
    static FLLiveRoomActivityImpl viewerRoom(Store.Room room, Store.User viewer) throws Exception {
        FsDriver.logIn(viewer, user -> user.setImSign("local-" + viewer.uid));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_login_success"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        BatchFactory.ofString("hc_live_1101").putString("roomId", room.roomId).putBoolean("isAnchorEnter", false)
                .putInt("roomPlayType", 2).putString("roomTitle", room.title).start(host);
        FLLiveRoomActivityImpl live = FLLiveRoomTest.enter(host, shadowOf(host).getNextStartedActivity());
        roomService();
        return live;
    }

    /** The bottom bar's button of that trigger type. */
    static LiveTriggerView2 trigger(FLLiveRoomActivityImpl live, int type) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) live.findViewById(R.id.fl_room_fl_bottom_container)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            LiveTriggerView2 v = (LiveTriggerView2) bar.getChildAt(i);
            if (v.getTrigger().getTriggerType() == type) return v;
        }
        throw new AssertionError("no trigger " + type);
    }

    static void waitFor(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(1);
        }
        assertTrue(what, done.getAsBoolean());
    }

    static View screen(FLLiveRoomActivityImpl live) {
        return live.getWindow().getDecorView();
    }

    /** The view at or below the screen that the user taps for that text (the last one holding it). */
    static View tappable(View screen, String text) {
        View found = null;
        for (View v : screen.getTouchables()) {
            if (FsDriver.shows(v, text)) found = v;
        }
        return found;
    }

    /** Job "gifts with the balance": two gifts are given and paid, one beyond the balance is refused. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void giftsArePaidFromTheBalance() throws Exception {
        Store store = FsDriver.start();
        Store.User anchor = store.accountFor("13800000101");
        Store.Room room = store.openRoom(anchor, "唱歌", 2);
        Store.User viewer = store.accountFor("13800000102");
        viewer.balance = 12;
        FLLiveRoomActivityImpl live = viewerRoom(room, viewer);
        trigger(live, 1001).performClick();
        waitFor("no balance in the gift panel", () -> FsDriver.shows(screen(live), "天币：12"));
        View send = live.findViewById(R.id.btn_sendGift);
        assertTrue(FsDriver.shows(send, "赠送"));
        // the panel at the screen's bottom, its 赠送 drawn at the bottom-right (NATIVE screenshot)
        assertTrue("赠送 drawn blank", FsDriver.drawn(live, "fl-gift-panel", send));
        int[] at = new int[2];
        send.getLocationInWindow(at);
        View decor = screen(live);
        assertTrue("赠送 not at the bottom-right: " + at[0] + "," + at[1],
                at[0] > decor.getWidth() / 2 && at[1] > decor.getHeight() * 3 / 4);
        send.performClick(); // the first gift, 玫瑰 at 1
        waitFor("rose not paid", () -> FsDriver.shows(screen(live), "天币：11"));
        // the rose's row in the chat, framed in the chat's stroke colour
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        screen(live).findViewsWithText(rows, "玫瑰", View.FIND_VIEWS_WITH_TEXT);
        rows.removeIf(v -> v.getId() != R.id.fl_live_chat_gift_message_tv_chat_message_span);
        View row = rows.get(0);
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(row.getWidth(), row.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        row.draw(new android.graphics.Canvas(shot));
        assertEquals(live.getColor(R.color.fl_live_chat_stroke), shot.getPixel(0, row.getHeight() / 2));
        tappable(screen(live), "爱心").performClick(); // at 10
        send.performClick();
        waitFor("heart not paid", () -> FsDriver.shows(screen(live), "天币：1"));
        send.performClick(); // 10 more than the 1 left: refused
        idle(50);
        assertTrue(FsDriver.shows(screen(live), "天币：1"));
        assertEquals(1, viewer.balance);
        assertEquals(11, anchor.petals);
        assertEquals(Long.valueOf(11), room.consume.get(viewer.uid));
    }

    /** Job "rank": the top bar's rank opens the live's spenders, with what each gave. */
    @Test
    public void rankListsTheSpenders() throws Exception {
        Store store = FsDriver.start();
        Store.User anchor = store.accountFor("13800000103");
        Store.Room room = store.openRoom(anchor, "夜聊", 2);
        Store.User giver = store.accountFor("13800000104");
        giver.profile.put("nickname", "大方哥");
        giver.balance = 100;
        FsDriver.post(giver, "server-center/api-huacong/api/live/room/into_room", "roomId", room.roomId);
        FsDriver.post(giver, "server-center/api-huacong/api/special/prop/order", "propId", "1003", "roomId", room.roomId,
                "toUid", anchor.uid, "num", "1");
        FLLiveRoomActivityImpl live = viewerRoom(room, store.accountFor("13800000105"));
        live.findViewById(R.id.rl_icon_view).performClick();
        waitFor("no rank", () -> FsDriver.shows(screen(live), "大方哥"));
        ViewGroup list = live.findViewById(R.id.live_room_press_list_recycler_view);
        // one row for the one spender (a row is its nickname and what it gave)
        View row = list.getChildAt(0);
        assertTrue(FsDriver.shows(row, "大方哥") && FsDriver.shows(row, "20花币"));
        assertFalse(FsDriver.shows(list.getChildAt(1), "大方哥"));
    }

    /** Job "mic on/off": the anchor's mic button mutes the mic on the server, and the button follows; a second tap opens it. */
    @Test
    public void anchorTurnsTheMicOffAndOn() throws Exception {
        Store store = FsDriver.start();
        Store.User anchor = store.accountFor("13800000106");
        FLLiveRoomActivityImpl live = FLLiveRoomTest.anchorRoom(anchor, "电台");
        Store.Room room = store.liveRooms(0).get(0);
        roomService();
        LiveTriggerView2 mic = trigger(live, 2201);
        assertEquals("mic_audio_on", mic.getTrigger().getText());
        for (int isMute : new int[]{1, 2}) {
            mic.performClick();
            waitFor("mic not changed", () -> mic.getTrigger().getText().equals(isMute == 1 ? "mic_audio_off" : "mic_audio_on"));
            assertEquals(isMute, FsDriver.post(anchor, "server-center/api-huacong/api/live/room/room_info_detail", "roomId", room.roomId)
                    .getJSONObject("data").getJSONObject("selfInfo").getInt("isMute"));
        }
    }

    /** Job "user card": tapping the anchor in the top bar shows the anchor's card; 关注 follows on the server. */
    @Test
    public void userCardShowsTheAnchorAndFollows() throws Exception {
        Store store = FsDriver.start();
        Store.User anchor = store.accountFor("13800000107");
        anchor.profile.put("nickname", "小桃");
        Store.Room room = store.openRoom(anchor, "周末", 2);
        Store.User viewer = store.accountFor("13800000108");
        FLLiveRoomActivityImpl live = viewerRoom(room, viewer);
        live.findViewById(R.id.avatarView).performClick();
        idle(50);
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(FsDriver.shows(card.getWindow().getDecorView(), "小桃"));
        card.findViewById(R.id.follow_layout).performClick();
        idle(50);
        assertTrue(viewer.follows.contains(anchor.uid));
    }

    /** Job "share": the anchor's more button, 分享, a platform: the share stand-in answers the app is not installed. */
    @Test
    public void shareTellsThePlatformIsNotInstalled() throws Exception {
        Store store = FsDriver.start();
        FLLiveRoomActivityImpl live = FLLiveRoomTest.anchorRoom(store.accountFor("13800000109"), "分享一下");
        UserInfoCache.getInstance().getUserInfo().setLiveOne(1);
        trigger(live, 1801).performClick();
        idle(20);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_liv_sdk_dialog_live_room_more_function_share).performClick();
        waitFor("no share panel", () -> ShadowDialog.getLatestDialog() instanceof com.cyvaza.common.live.share.ui.LiveSharePanel);
        tappable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信").performClick();
        // the toast is the app's own view with its text
        waitFor("no answer of the share kit", () -> ShadowToast.getLatestToast() != null);
        assertTrue(FsDriver.shows(ShadowToast.getLatestToast().getView(), "未安装微信！"));
    }

    /** Job "kick": the anchor kicks the viewer; the viewer's room hears it, says so and leaves; the server's room no longer holds the viewer. */
    @Test
    public void kickedViewerLeavesTheRoom() throws Exception {
        Store store = FsDriver.start();
        Store.User anchor = store.accountFor("13800000110");
        Store.Room room = store.openRoom(anchor, "家常", 2);
        Store.User viewer = store.accountFor("13800000111");
        FLLiveRoomActivityImpl live = viewerRoom(room, viewer);
        assertTrue(room.viewers.contains(viewer.uid));
        // the anchor's kick from her phone
        FsDriver.post(anchor, "server-center/api-huacong/api/live/room/shot_off_user", "roomId", room.roomId, "shotUid", viewer.uid);
        waitFor("the room did not hear the kick", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("你已经被房主踢出房间", ShadowToast.getTextOfLatestToast());
        assertTrue(live.isFinishing());
        assertFalse(room.viewers.contains(viewer.uid));
    }

    /** Job "kick", the anchor's side: the guest on the seat, the guest's card, 踢出 and its confirmation; the server's room no longer holds the guest. */
    @Test
    public void anchorKicksTheGuestFromTheCard() throws Exception {
        Store store = FsDriver.start();
        Store.User anchor = store.accountFor("13800000112");
        FsDriver.logIn(anchor, user -> user.setImSign("local-" + anchor.uid));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_login_success"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        BatchFactory.create("hc_live_1101").putBoolean("isAnchorEnter", true).putInt("roomPlayType", 2)
                .putString("roomTitle", "连麦").jump(host);
        FLLiveRoomActivityImpl live = FLLiveRoomTest.enter(host, shadowOf(host).getNextStartedActivity());
        roomService();
        Store.Room room = store.liveRooms(0).get(0);
        Store.User guest = store.accountFor("13800000113");
        guest.profile.put("nickname", "阿木");
        FsDriver.post(guest, "server-center/api-huacong/api/live/room/into_room", "roomId", room.roomId);
        FsDriver.post(guest, "server-center/api-huacong/api/live/pusher/on_pusher", "roomId", room.roomId);
        waitFor("guest not on the seat", () -> FsDriver.shows(screen(live), "阿木"));
        for (View seat : screen(live).getTouchables()) { // the guest's seat
            if (seat.getId() == R.id.video_seat_user_alias && FsDriver.shows(seat, "阿木")) seat.performClick();
        }
        waitFor("no card", () -> ShadowDialog.getLatestDialog() instanceof com.cyvaza.common.live.sdk.fl.ui.liveroom.dialog.FLLiveRoomUserInfoCardDialog);
        View kick = ShadowDialog.getLatestDialog().findViewById(R.id.button_kickout);
        assertTrue(FsDriver.shows(kick, "踢出"));
        kick.performClick();
        waitFor("no kick prompt", () -> FsDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定将阿木踢出直播间吗"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_liv_sdk_kick_out_accept).performClick();
        waitFor("guest still in the room", () -> !room.viewers.contains(guest.uid) && !room.mic.contains(guest.uid));
        assertTrue(room.kicked.containsKey(guest.uid));
    }
}
