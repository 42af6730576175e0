package com.cyvaza.live.flowers.match.activity;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;


import app.batch.factory.BatchFactory;
import backend.LocalBackend;
import backend.Store;

import com.cyvaza.common.live.sdk.fl.ui.callroom.activity.FLRoomEnterActivity;
import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "private call": the chat's voice call (match_004) asks the server to call the other user, whose phone is told
 * (IM 5801); the waiting page shows the callee and its status (drawn, not blank); when the callee accepts
 * (call/chat/open_call), the acceptance (IM 5803) takes the caller into the call room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FSMatchPrivateChatAwaitActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    private Store.User me;
    private Store.User anna;

    /** Leo logs in; Anna is another account. */
    private Store logIn() throws Exception {
        Store store = FsDriver.start();
        me = AppDriver.user(store, "13800000341", "Leo", 1);
        anna = AppDriver.user(store, "13800000342", "Anna", 2);
        FsDriver.logIn(me, user -> user.setImSign("local-" + me.uid));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_login_success"));
        ShadowLooper.idleMainLooper();
        return store;
    }

    /** The page of Anna's call to Leo (match_005, actionType 2, as her invitation's popup opens it). */
    private FSMatchPrivateChatAwaitActivity incomingPage() throws Exception {
        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        BatchFactory.ofString("match_005").putString("toUid", anna.uid).putInt("actionType", 2).start(host);
        FSMatchPrivateChatAwaitActivity page = Robolectric.buildActivity(FSMatchPrivateChatAwaitActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** Leo, logged in, calls Anna from the chat's voice call: his waiting page, once it shows her. */
    private FSMatchPrivateChatAwaitActivity waitingPage() throws Exception {
        logIn();
        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        BatchFactory.ofString("match_004").putString("toUid", anna.uid).putInt("actionType", 1).start(host);
        FSMatchApplyPrivateChatActivity apply = Robolectric.buildActivity(FSMatchApplyPrivateChatActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Intent wait = next(apply, FSMatchPrivateChatAwaitActivity.class);
        assertNotNull("waiting page not opened: " + LocalBackend.requests(), wait);
        assertTrue(backend.Im.receivedBy(anna.uid).toString().contains("5801"));

        FSMatchPrivateChatAwaitActivity page = Robolectric.buildActivity(FSMatchPrivateChatAwaitActivity.class, wait).setup().get();
        View nickname = page.findViewById(R.id.private_chat_await_nickname_view);
        for (int i = 0; i < 300 && !FsDriver.shows(nickname, "Anna"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return page;
    }

    @Test
    public void acceptedCallEntersTheCallRoom() throws Exception {
        FSMatchPrivateChatAwaitActivity page = waitingPage();
        View nickname = page.findViewById(R.id.private_chat_await_nickname_view);
        assertTrue(FsDriver.shows(page.getWindow().getDecorView(), "正在等待对方接受邀请"));
        assertTrue("waiting page drawn blank", FsDriver.drawn(page, "fs-call-wait", nickname,
                page.findViewById(R.id.private_chat_await_status_text), page.findViewById(R.id.private_chat_await_cancel_button)));

        String roomId = FsDriver.post(anna, "server-center/base-room/api/call/chat/open_call", "to_uid", me.uid)
                .getJSONObject("data").getString("roomId");
        Intent enter = next(page, FLRoomEnterActivity.class);
        assertNotNull("acceptance did not lead to the call room", enter);
        assertEquals(roomId, enter.getStringExtra("roomId"));
    }

    /** 取消 on the waiting page withdraws the call: the page closes, Anna is told (IM 5802), and her acceptance fails. */
    @Test
    public void cancelEndsTheWait() throws Exception {
        FSMatchPrivateChatAwaitActivity page = waitingPage();
        assertTrue(page.findViewById(R.id.private_chat_await_cancel_button).performClick());
        for (int i = 0; i < 300 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("the waiting page stays open", page.isFinishing());
        assertTrue(backend.Im.receivedBy(anna.uid).toString().contains("5802"));
        assertTrue(FsDriver.post(anna, "server-center/base-room/api/call/chat/open_call", "to_uid", me.uid).toString().contains("邀请已失效"));
    }

    /**
     * Anna calls from her phone: Leo's main page shows her invitation (IM 5801) as its popup, which opens the
     * incoming call's page; 接听 accepts it: the server opens the call room, and both phones hear it (IM 5803), so
     * Leo's page enters the call room. Once she has withdrawn a call, 接听 is refused (邀请已失效) and the page closes.
     */
    @Test
    public void answerAnIncomingCall() throws Exception {
        Store store = logIn();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.android.controller.ActivityController<com.cyvaza.live.flowers.desktop.activity.DesktopActivity> desktop =
                Robolectric.buildActivity(com.cyvaza.live.flowers.desktop.activity.DesktopActivity.class).setup();
        com.cyvaza.live.flowers.desktop.activity.DesktopActivity main = desktop.get();
        FsDriver.post(anna, "server-center/base-room/api/call/chat/apply_call", "to_uid", me.uid);
        FsDriver.await(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null
                && FsDriver.shows(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), "Anna"));
        android.widget.PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue("no invitation shown", popup != null && popup.isShowing());
        assertTrue(FsDriver.shows(popup.getContentView(), "Anna"));
        popup.getContentView().findViewById(R.id.layout_detail).performClick();
        // the test follows the call's page alone (the main page's timers end with it), whose frames are drawn (a
        // paused frame holds the looper's broadcasts back)
        desktop.pause().stop().destroy();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FSMatchPrivateChatAwaitActivity.class.getName(), open.getComponent().getClassName());
        FSMatchPrivateChatAwaitActivity page = Robolectric.buildActivity(FSMatchPrivateChatAwaitActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        View screen = page.getWindow().getDecorView();
        assertTrue(AppDriver.screenText(page), FsDriver.shows(screen, "邀请你进行语音通话"));
        View answer = page.findViewById(R.id.private_chat_await_reject_button);
        assertTrue(answer.isShown() && FsDriver.shows(answer, "接听"));
        answer.performClick();
        FsDriver.await(() -> !store.calls.isEmpty());
        Intent enter = next(page, FLRoomEnterActivity.class);
        assertEquals(1, store.calls.size());
        Store.Call call = store.calls.values().iterator().next();
        assertEquals(anna.uid, call.callerUid);
        assertEquals(me.uid, call.calleeUid);
        assertTrue(backend.Im.receivedBy(anna.uid).toString().contains("5803"));
        assertNotNull("接听 did not lead to the call room", enter);
        assertEquals(call.roomId, enter.getStringExtra("roomId"));

        FsDriver.post(anna, "server-center/base-room/api/call/chat/apply_call", "to_uid", me.uid);
        FsDriver.post(anna, "server-center/base-room/api/call/chat/cancel_call", "to_uid", me.uid);
        // her withdrawal (IM 5802) reaches the phone before Leo opens the call's page again
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        FSMatchPrivateChatAwaitActivity withdrawn = incomingPage();
        withdrawn.findViewById(R.id.private_chat_await_reject_button).performClick();
        FsDriver.await(withdrawn::isFinishing);
        assertTrue("the page stays open", withdrawn.isFinishing());
        assertEquals("邀请已失效", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.calls.size());
    }

    /**
     * Anna calls from her phone and Leo answers on the main page's invitation popup itself: its refusal withdraws the
     * call (Anna is told, IM 5802) and closes the popup; its acceptance of her next call opens the call (IM 5803).
     */
    @Test
    public void invitationPopupRefusesAndAccepts() throws Exception {
        Store store = logIn();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        com.cyvaza.live.flowers.desktop.activity.DesktopActivity main =
                Robolectric.buildActivity(com.cyvaza.live.flowers.desktop.activity.DesktopActivity.class).setup().get();
        FsDriver.post(anna, "server-center/base-room/api/call/chat/apply_call", "to_uid", me.uid);
        FsDriver.await(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null
                && FsDriver.shows(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), "Anna"));
        android.widget.PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue("no invitation shown", popup != null && popup.isShowing());
        popup.getContentView().findViewById(R.id.button_reject).performClick();
        FsDriver.await(() -> backend.Im.receivedBy(anna.uid).toString().contains("5802"));
        assertTrue("refusal did not reach Anna", backend.Im.receivedBy(anna.uid).toString().contains("5802"));
        assertTrue("the popup stays open after the refusal", !popup.isShowing());
        assertTrue(store.calls.isEmpty());

        FsDriver.post(anna, "server-center/base-room/api/call/chat/apply_call", "to_uid", me.uid);
        FsDriver.await(popup::isShowing);
        assertTrue("second invitation not shown", popup.isShowing());
        popup.getContentView().findViewById(R.id.button_accept).performClick();
        FsDriver.await(() -> !store.calls.isEmpty());
        assertEquals("acceptance did not open the call", 1, store.calls.size());
        Store.Call call = store.calls.values().iterator().next();
        assertEquals(anna.uid, call.callerUid);
        assertEquals(me.uid, call.calleeUid);
        assertTrue(backend.Im.receivedBy(anna.uid).toString().contains("5803"));
    }

    private static Intent next(android.app.Activity from, Class<?> cls) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null && cls.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
            Thread.sleep(10);
        }
        return null;
    }
}
