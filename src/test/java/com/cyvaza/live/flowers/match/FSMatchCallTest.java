/*
 * Plays a whole matched call against the local backend. It acts for the other phone through
 * FsDriver.post and reads that phone's messages through Im.receivedBy. The steps must run in
 * order: join the IM, queue Anna, tap match, confirm as Anna with the key from message 5003, then
 * build each started activity or service from its recorded intent. After that, Anna joins so the
 * call starts, the test renews from the panel, files a report, ends the call and opens the end
 * page. Every wait shares one pattern: advance the looper 20 ms, check what was started, then
 * sleep 10 ms.
 */
package com.cyvaza.live.flowers.match;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import java.util.List;

import app.live.room.info.CallRoomInfoManager;
import backend.Im;
import backend.LocalBackend;
import backend.Store;
import syvelio.mage.service.MageCountDownService;

import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.common.live.sdk.fl.ui.callroom.activity.FLCallRenewalPanel;
import com.cyvaza.common.live.sdk.fl.ui.callroom.activity.FLEndCallActivity;
import com.cyvaza.common.live.sdk.fl.ui.callroom.activity.FLRoomEnterActivity;
import com.cyvaza.common.live.sdk.fl.ui.callroom.service.FLLiveStreamOperationService;
import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.live.FLLiveRoomActivityImpl;
import com.cyvaza.live.flowers.match.activity.FSMatchingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "match and call": with another account waiting in the match queue, the 交友 tab's match button pairs the two;
 * each confirms (IM 5003, mate/api/affirm), the server opens a call room (IM 5001) that the matching page enters;
 * when the other phone is in the room too the call starts on the server and its countdown runs; in the call's last
 * minute the renewal panel opens by itself and 10 more minutes are paid from the balance;
 * 举报 in the call files a report, hanging up ends the call, and the end page shows both sides' scores and its follow and continue buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FSMatchCallTest {

    @After
    public void stop() {
        // The countdown list and the call-room manager are static, so they are cleared here along
        // with stopping the driver.
        MageCountDownService.getCountDownBeans().clear();
        CallRoomInfoManager.getInstance().reset();
        FsDriver.stop();
    }

    @Test
    public void twoAccountsMatchCallReportAndHangUp() throws Exception {
        Store store = FsDriver.start();
        Store.User me = AppDriver.user(store, "13800000331", "Leo", 1);
        Store.User anna = AppDriver.user(store, "13800000332", "Anna", 2);
        // The login hook sets the IM signature to local- followed by the uid. The check after the
        // broadcast reads the IM's device user to confirm the join.
        FsDriver.logIn(me, user -> user.setImSign("local-" + me.uid));
        // The login-success broadcast is sent by hand, and the 20 ms idle delivers it before the
        // IM check.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_login_success"));
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals("not logged in to the IM", me.uid, Im.deviceUser());
        // Anna enters the match queue from her side, so the match tap that follows has someone to
        // pair with.
        FsDriver.post(anna, "server-center/base-room/mate/api/create");

        FSMatchingActivity matching = FsDriver.tapMatch();
        String key = null;
        // Each pass re-reads every message Anna has received, and the last 5003 message supplies
        // the affirm key. The loop stops at the first pass that finds one.
        for (int i = 0; i < 300 && key == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (String m : Im.receivedBy(anna.uid)) {
                JSONObject msg = new JSONObject(m);
                if (msg.optInt("msgType") == 5003) key = msg.getJSONObject("mateAffirm").getString("mateAffirmKey");
            }
        }
        assertNotNull("no match offered: " + LocalBackend.requests(), key);
        // Posting the key as Anna is the other phone's confirmation, after which the matching page
        // is expected to start FLRoomEnterActivity.
        FsDriver.post(anna, "server-center/base-room/mate/api/affirm", "mate_affirm_key", key);
        Intent enter = next(matching, FLRoomEnterActivity.class);
        assertNotNull("call room not entered: " + LocalBackend.requests(), enter);
        Store.Call call = store.calls.get(enter.getStringExtra("roomId"));
        // Either side may be the caller, so the check accepts the pair in either order as long as
        // Anna is the other party.
        assertTrue(me.uid.equals(call.callerUid) ? anna.uid.equals(call.calleeUid) : anna.uid.equals(call.callerUid));
        // These writes synchronize on the store, the same lock the gift-record writes below use.
        synchronized (store) {
            // A balance of 150 covers the 10-minute renewal at 100 but not the 30-minute one at
            // 300, and the panel steps below rely on exactly that split.
            me.balance = 150;
            call.usableMs = 62 * 1000L; // a call of 62 s: its last minute (the renewal panel) comes at its 2nd second
        }

        FLRoomEnterActivity page = Robolectric.buildActivity(FLRoomEnterActivity.class, enter).setup().get();
        Intent roomIntent = next(page, FLLiveRoomActivityImpl.class);
        // The permissions are granted before the room is built, so its permission checks find them
        // held when it goes on to start the stream service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FLLiveRoomActivityImpl room = Robolectric.buildActivity(FLLiveRoomActivityImpl.class, roomIntent).setup().get();
        Intent started = null;
        // Each getNextStartedService call removes one recorded service. Any other service is
        // dropped and the next one is read, and the loop sleeps only when nothing matched.
        for (int i = 0; i < 300 && started == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (s != null && s.getComponent() != null && FLLiveStreamOperationService.class.getName().equals(s.getComponent().getClassName())) started = s;
            else Thread.sleep(10);
        }
        // Started services are only recorded, so the test creates the stream service itself and
        // delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(FLLiveStreamOperationService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);

        // Anna's phone enters the room too (its RTC client joins the channel): this side publishes, the call starts on
        // the server (start_call) and its countdown runs; its last minute opens the renewal panel by itself
        FsDriver.post(anna, "server-center/base-room/api/room/call_info", "room_id", call.roomId);
        Intent counting = null;
        for (int i = 0; i < 300 && counting == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (s != null && s.getComponent() != null && MageCountDownService.class.getName().equals(s.getComponent().getClassName())) counting = s;
            else Thread.sleep(10);
        }
        assertNotNull("call's countdown not started: " + LocalBackend.requests(), counting);
        // The call's status must read 2 here. The hang-up loop below later waits for 3.
        assertEquals(2, call.status);
        Robolectric.buildService(MageCountDownService.class, counting).create().startCommand(0, 1);
        Intent renewal = null;
        // With 62 s usable, the last minute begins about 2 s in, so up to 500 passes of 20 ms
        // looper time are allowed for the panel to start.
        for (int i = 0; i < 500 && renewal == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (s != null && s.getComponent() != null && FLCallRenewalPanel.class.getName().equals(s.getComponent().getClassName())) renewal = s;
            else Thread.sleep(10);
        }
        assertNotNull("renewal panel not opened", renewal);

        // 续时: 30 minutes (300) is more than the balance, 10 minutes (100) is paid and adds its time to the call
        FLCallRenewalPanel panel = Robolectric.buildActivity(FLCallRenewalPanel.class, renewal).setup().get();
        TextView left = panel.findViewById(R.id.call_renewal_time_tv);
        // The time text starts empty and is filled once the remaining seconds are known. The next
        // assertion needs a value from 1 to 60, because the panel opens only in the last minute.
        for (int i = 0; i < 200 && left.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        int seconds = Integer.parseInt(left.getText().toString());
        assertTrue("seconds left: " + seconds, seconds > 0 && seconds <= 60);
        assertTrue(FsDriver.shows(panel.findViewById(R.id.get_available_less_30m), "续时30分钟"));
        panel.findViewById(R.id.get_available_less_30m).performClick();
        // Waits until the renewal request reaches the backend. One more second of looper time then
        // lets the refused answer reach the panel before the balance and the panel's state are
        // checked.
        for (int i = 0; i < 300 && !LocalBackend.requests().toString().contains("renew/call_ms"); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // An unchanged balance and a panel that is still open show that the refused 30-minute
        // renewal charged nothing.
        assertEquals(150, me.balance);
        assertFalse("refused renewal closed the panel", panel.isFinishing());
        assertTrue(FsDriver.shows(panel.findViewById(R.id.get_available_less_10m), "续时10分钟"));
        // Ten minutes at 100 leaves 150 - 100 = 50. It also adds 600,000 ms to the usable time, so
        // 62,000 becomes 662,000 ms, and the panel is expected to finish itself.
        panel.findViewById(R.id.get_available_less_10m).performClick();
        for (int i = 0; i < 300 && !panel.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("renewal panel stays open", panel.isFinishing());
        assertEquals(50, me.balance);
        assertEquals((62 + 10 * 60) * 1000L, call.usableMs);


        // the room's controls carry their words, and its running time is drawn readably
        View screen = room.getWindow().getDecorView();
        assertTrue("call room's controls drawn blank", FsDriver.drawn(room, "fs-call-room", room.findViewById(R.id.report_btn),
                room.findViewById(R.id.llay_room_bottom_mute), room.findViewById(R.id.tv_room_bottom_timer)));
        // Each word must appear somewhere in the room's view tree.
        for (String word : new String[]{"关注", "静音", "分享", "举报", "关闭"}) {
            assertTrue("no " + word + " on the call room's controls", FsDriver.shows(screen, word));
        }

        // 举报: the list panel shows the reasons; one is filed on the server
        room.findViewById(R.id.report_btn).performClick();
        // A single 20 ms idle is relied on to show the reason list before it is searched. The
        // message prints the room's screen text if the reason is missing.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        View reason = AppDriver.clickableWith(room.getWindow().getDecorView(), "色情骚扰");
        assertNotNull("report reasons not shown: " + AppDriver.screenText(room), reason);
        reason.performClick();
        // This holds the store's own list rather than a copy, so the loop sees a report as soon as
        // the backend adds one.
        List<JSONObject> reports = store.reports;
        for (int i = 0; i < 300 && reports.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(1, reports.size());
        assertEquals(me.uid, reports.get(0).getString("from"));

        // In this test, clicking llay_room_bottom_follow ends the call. The loop waits for the
        // store to mark the call's status 3.
        room.findViewById(R.id.llay_room_bottom_follow).performClick();
        for (int i = 0; i < 300 && call.status != 3; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(3, call.status);
        Intent end = null;
        for (int i = 0; i < 300 && end == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (s != null && s.getComponent() != null && FLEndCallActivity.class.getName().equals(s.getComponent().getClassName())) end = s;
            else Thread.sleep(10);
        }
        assertNotNull("end page not opened", end);
        // gifts in the call: Anna gave 30, this side gave 20; the end page shows its own 30 and Anna's 20
        synchronized (store) {
            // The records are added before the end page is built, so its loading sees them. From
            // this side, 30 was received from Anna and 20 was given to her.
            store.giftRecords.add(new JSONObject().put("roomId", call.roomId).put("from", anna.uid).put("to", me.uid).put("cost", 30));
            store.giftRecords.add(new JSONObject().put("roomId", call.roomId).put("from", me.uid).put("to", anna.uid).put("cost", 20));
        }
        FLEndCallActivity endPage = Robolectric.buildActivity(FLEndCallActivity.class, end).setup().get();
        assertTrue("end page's buttons drawn blank", FsDriver.drawn(endPage, "fs-call-end",
                endPage.findViewById(R.id.fl_live_end_follow), endPage.findViewById(R.id.fl_live_end_continue)));
        TextView selfHoney = endPage.findViewById(R.id.fl_live_end_self_honey);
        // Waits for the own score to be filled. The partner's score is then read without a further
        // wait.
        for (int i = 0; i < 300 && selfHoney.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals("30", selfHoney.getText().toString());
        assertEquals("20", ((TextView) endPage.findViewById(R.id.fl_live_end_partner_honey)).getText().toString());
    }

    /** Waits for the page to start the given activity. */
    private static Intent next(Activity from, Class<?> cls) throws InterruptedException {
        // Up to 300 passes. Each reads only the next activity started from that page, so any other
        // activity started in between is removed and skipped. Returns null on timeout, and the
        // caller asserts on it.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null && cls.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
            Thread.sleep(10);
        }
        return null;
    }
}
