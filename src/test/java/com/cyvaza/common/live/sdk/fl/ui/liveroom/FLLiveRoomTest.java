/*
 * Drives the FL live room end to end under Robolectric against a local backend that FsDriver
 * starts and each test seeds with accounts and rooms. A test reaches the room either by the
 * anchor's own jump (anchorRoom) or by a viewer's entry, both going through enter(), which pumps
 * the main looper until the enter page starts the room activity and then builds that activity.
 * Tests then act on the screen or push server events (posts, IM group messages) and poll until the
 * screen or the store reflects them. The @After step resets the shared room manager and the
 * backend so that no state carries into the next test.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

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

import java.util.concurrent.TimeUnit;

import app.batch.factory.BatchFactory;
import app.live.manager.LiveRoomManager;
import app.live.message.LiveMessages;
import backend.LocalBackend;
import backend.Store;
import com.cyvaza.courtship.AppDriver;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.activity.FLLiveRoomEndCallActivity;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.activity.FLLiveRoomEnterActivity;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.panel.FLLiveRoomCloseAnAccountPanel;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveStreamOperationService;
import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.dynamic.activity.live.FLLiveRoomActivityImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The FL live room: the anchor's room (hc_live_1101 after start_live) opens with its seats, title and chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FLLiveRoomTest {

    @After
    public void stop() {
        // LiveRoomManager is a process-wide singleton, so its room data would otherwise leak from
        // one test into the next.
        LiveRoomManager.getInstance().clear();
        FsDriver.stop();
    }

    /** Opens the room page that the enter page starts, and lets it load. */
    static FLLiveRoomActivityImpl enter(Activity from, Intent enter) throws Exception {
        // setup() runs the enter page through create, start and resume, so it begins its own
        // loading before the loop below waits on it.
        FLLiveRoomEnterActivity page = Robolectric.buildActivity(FLLiveRoomEnterActivity.class, enter).setup().get();
        Intent room = null;
        // Up to 300 rounds: each idles the main looper's clock by 20 ms and, while nothing has
        // started yet, also sleeps 10 ms of real time so that other threads can deliver their
        // work, giving about 9 s before the assertion fails.
        for (int i = 0; i < 300 && room == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            room = shadowOf(page).getNextStartedActivity();
            if (room == null) Thread.sleep(10);
        }
        // On failure, the message lists the requests the backend received, showing how far the
        // enter page got.
        assertNotNull("live room not opened: " + LocalBackend.requests(), room);
        FLLiveRoomActivityImpl live = Robolectric.buildActivity(FLLiveRoomActivityImpl.class, room).setup().get();
        // A fixed settle of 100 rounds, about 3 s, with no exit condition, so the room's first
        // loads (seats, title, chat) are done before callers inspect it.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return live;
    }

    /** The anchor's own room, as start_live opens it (hc_live_1101 with the anchor's flag). */
    static FLLiveRoomActivityImpl anchorRoom(Store.User anchor, String title) throws Exception {
        // The IM sign is set to "local-" plus the uid, and the login broadcast below goes out
        // before the room opens, so listeners for a successful login run first.
        FsDriver.logIn(anchor, user -> user.setImSign("local-" + anchor.uid));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_login_success"));
        // Camera, audio, storage and phone permissions are granted up front, because enter()
        // builds the room page straight after the jump.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        BatchFactory.create("hc_live_1101").putBoolean("isAnchorEnter", true).putInt("roomPlayType", 0)
                .putString("roomTitle", title).jump(host);
        // The host's next started activity is the enter page that the jump asked for; enter()
        // takes it from there.
        return enter(host, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anchorOpensTheRoom() throws Exception {
        Store store = FsDriver.start();
        FLLiveRoomActivityImpl live = anchorRoom(store.accountFor("13800000081"), "今晚聊聊");
        assertTrue(FsDriver.shows(live.getWindow().getDecorView(), "今晚聊聊"));
    }

    /** A viewer enters another's room as the live list's card does (hc_live_1101 with its room id). */
    @Test
    public void viewerEntersTheRoom() throws Exception {
        // The room is opened on the server by its anchor before the viewer arrives, so the viewer
        // joins an existing live room.
        Store store = FsDriver.start();
        Store.Room room = store.openRoom(store.accountFor("13800000083"), "周末唱歌", 2);
        Store.User viewer = store.accountFor("13800000084");
        FsDriver.logIn(viewer, user -> user.setImSign("local-" + viewer.uid));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        // Unlike anchorRoom, this path passes the server's room id and sends no login broadcast.
        BatchFactory.ofString("hc_live_1101").putString("roomId", room.roomId).putBoolean("isAnchorEnter", false)
                .putInt("roomPlayType", 2).putString("roomTitle", room.title).start(host);
        FLLiveRoomActivityImpl live = enter(host, shadowOf(host).getNextStartedActivity());
        assertTrue(FsDriver.shows(live.getWindow().getDecorView(), "周末唱歌"));
        // Membership in room.viewers is proof that entering registered the viewer with the
        // backend, not only that the page drew the title.
        assertTrue(room.viewers.contains(viewer.uid));
    }

    /** In a viewer's room, the anchor's comment from her phone shows as her row (her name and words), drawn. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anotherOnesCommentShows() throws Exception {
        Store store = FsDriver.start();
        Store.User anchor = AppDriver.user(store, "13800000086", "小鹿", 2);
        Store.Room room = store.openRoom(anchor, "周末唱歌", 2);
        FLLiveRoomActivityImpl live = FLLiveRoomJobsTest.viewerRoom(room, store.accountFor("13800000087"));
        android.view.View screen = live.getWindow().getDecorView();
        // The comment comes from the anchor's account straight to the backend, so it can reach the
        // viewer's screen only through the room's message flow.
        FsDriver.post(anchor, "server-center/api-huacong/api/live/room/send_chat", "roomId", room.roomId, "info", "欢迎光临");
        FsDriver.await(() -> FsDriver.shows(screen, "欢迎光临"));
        android.view.View row = find(screen, "欢迎光临");
        assertNotNull("comment not shown", row);
        // The row joins the sender's name and the words with a full-width colon, for example
        // "小鹿：欢迎光临".
        assertTrue(((android.widget.TextView) row).getText().toString().contains("小鹿：欢迎光临"));
        // NATIVE graphics mode, set on this test, lets the row be rendered to real pixels, which
        // is what the drawn check inspects.
        assertTrue("comment drawn blank", FsDriver.drawn(live, "fl-room-comment", row));
    }

    /** In a viewer's room, the room's secretary message (4003 from the server) shows its words and button in the chat. */
    @Test
    public void secretaryMessageShows() throws Exception {
        Store store = FsDriver.start();
        Store.Room room = store.openRoom(AppDriver.user(store, "13800000088", "小雨", 2), "周末唱歌", 2);
        FLLiveRoomActivityImpl live = FLLiveRoomJobsTest.viewerRoom(room, store.accountFor("13800000089"));
        android.view.View screen = live.getWindow().getDecorView();
        // The message built by LiveMessages gets the room id and a current server timestamp added
        // before it goes to the room's IM group.
        backend.Im.sendGroup("1", room.roomId, new org.json.JSONObject(LiveMessages.buildActionButtonMessage("签到有礼", "去签到", "https://example.com/sign", 0, room.roomId))
                .put("roomId", room.roomId).put("serverTS", System.currentTimeMillis()).toString());
        // The expected text joins the message's words and its button label.
        FsDriver.await(() -> FsDriver.shows(screen, "签到有礼去签到"));
        assertTrue("secretary message not shown", FsDriver.shows(screen, "签到有礼去签到"));
    }

    /** The TextView at or below view whose text contains the given one, or null. */
    static android.view.View find(android.view.View view, String text) {
        // A depth-first search in child order that returns the first TextView whose text contains
        // the given text, checking each view before its children; it returns null when nothing
        // matches.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Job "bullet comments": the input opens its dialog; an empty one is refused, a text reaches the server and her screen. */
    @Test
    public void bulletCommentsReachTheRoom() throws Exception {
        Store store = FsDriver.start();
        FLLiveRoomActivityImpl live = anchorRoom(store.accountFor("13800000082"), "晚安电台");
        // The room service is started before the first send.
        FLLiveRoomJobsTest.roomService();
        // The one live room listed under 0 is the room that anchorRoom has just opened.
        Store.Room room = store.liveRooms(0).get(0);
        // The empty text goes first: its poll runs all 100 rounds (about 3 s) because nothing is
        // stored, then the real text ends its poll as soon as the backend stores it.
        for (String text : new String[]{"", "大家晚上好"}) {
            live.findViewById(R.id.hw_item_bullet_screen_input_editText).performClick();
            ShadowLooper.idleMainLooper();
            Dialog input = ShadowDialog.getLatestDialog();
            assertTrue("input dialog not shown", input.isShowing());
            ((EditText) input.findViewById(R.id.edit_text)).setText(text);
            input.findViewById(R.id.button_send).performClick();
            for (int i = 0; i < 100 && room.comments.isEmpty(); i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        }
        // Exactly one stored comment shows that the empty input was refused and sent nothing.
        assertEquals(1, room.comments.size());
        assertEquals("大家晚上好", room.comments.get(0).getString("content"));
        // her own screen shows it as the room hears it
        FsDriver.await(() -> FsDriver.shows(live.getWindow().getDecorView(), "大家晚上好"));
        assertTrue("her comment not shown", FsDriver.shows(live.getWindow().getDecorView(), "大家晚上好"));
    }

    /** Job "end with the bill": the anchor's close asks first; 结束直播 ends the live on the server and the end page shows the bill. */
    @Test
    public void anchorEndsWithTheBill() throws Exception {
        Store store = FsDriver.start();
        FLLiveRoomActivityImpl live = anchorRoom(store.accountFor("13800000085"), "收工啦");
        Store.Room room = store.liveRooms(0).get(0);
        // The income is set on the server's room before the live ends, so the bill must show 88.
        room.income = 88;
        Intent service = null;
        // Drains the queue of started services until it finds the room's operation service; any
        // service intents taken before it are dropped.
        for (Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); s != null && service == null;
             s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (FLLiveStreamOperationService.class.getName().equals(s.getComponent().getClassName())) service = s;
        }
        assertNotNull("room service not started", service);
        // The service is created and given its start command by hand, with flags 0 and start id 1.
        Robolectric.buildService(FLLiveStreamOperationService.class, service).create().startCommand(0, 1);
        live.findViewById(R.id.closeView).performClick();
        ShadowLooper.idleMainLooper();
        // The close button opens a confirmation dialog whose ensure button must read 结束直播.
        android.view.View ensure = ShadowDialog.getLatestDialog().findViewById(R.id.tv_liv_sdk_dialog_close_live_room_ensure);
        assertTrue(FsDriver.shows(ensure, "结束直播"));
        ensure.performClick();
        Intent end = null;
        // Polls up to 300 rounds for the end page, skipping any other activity started meanwhile.
        for (int i = 0; i < 300 && end == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (s != null && s.getComponent() != null && FLLiveRoomEndCallActivity.class.getName().equals(s.getComponent().getClassName())) end = s;
            else Thread.sleep(10);
        }
        // The live is checked as ended on the server before the end page is asserted, separating a
        // server failure from a navigation failure.
        assertFalse(room.live);
        // The failure message reports which IM user the device holds and whether it is in the
        // room's group.
        assertNotNull("end page not opened: im " + backend.Im.deviceUser() + " in group " + backend.Im.deviceInGroup(room.roomId), end);
        Robolectric.buildActivity(FLLiveRoomEndCallActivity.class, end).setup();
        Dialog bill = null;
        for (int i = 0; i < 300 && bill == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // Only a dialog of the bill panel's class ends the poll, so the confirmation dialog
            // still open from before does not count.
            if (ShadowDialog.getLatestDialog() instanceof FLLiveRoomCloseAnAccountPanel) bill = ShadowDialog.getLatestDialog();
            else Thread.sleep(10);
        }
        assertNotNull("bill not shown", bill);
        assertTrue(FsDriver.shows(bill.getWindow().getDecorView(), "88"));
    }
}
