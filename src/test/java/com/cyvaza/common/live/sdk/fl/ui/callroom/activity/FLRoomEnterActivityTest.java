package com.cyvaza.common.live.sdk.fl.ui.callroom.activity;

import android.Manifest;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.live.room.info.CallRoomInfoManager;
import backend.LocalBackend;
import backend.Store;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.common.live.sdk.fl.ui.callroom.service.FLLiveStreamOperationService;
import com.cyvaza.live.flowers.live.FLLiveRoomActivityImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "enter a call room, hang up": a match hands FL_LiveRoom_Enter the room id; the enter page opens the
 * call room (FL_LiveRoom), which loads the room from base-room/api/room/call_info and starts the stream
 * service; the hang-up button ends the call on the server (base-room/api/room/end_call/auth_token), which tells the
 * call's IM group (1031), and the end page (FL_LiveRoom_End) opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FLRoomEnterActivityTest {

    @After
    public void stop() {
        CallRoomInfoManager.getInstance().reset();
        FsDriver.stop();
    }

    @Test
    public void enteredCallIsEndedByHangingUp() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000051");
        Store.User other = store.accountFor("13800000052");
        FsDriver.logIn(me, user -> user.setImSign("local-" + me.uid));
        // what the login pages announce then: the FS app starts the live SDK of the FL pages (module "my")
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_login_success"));
        ShadowLooper.idleMainLooper();
        Store.Call call = store.openCall(me, other);

        Intent enter = new Intent(RuntimeEnvironment.getApplication(), FLRoomEnterActivity.class).putExtra("roomId", call.roomId);
        FLRoomEnterActivity page = Robolectric.buildActivity(FLRoomEnterActivity.class, enter).setup().get();
        assertTrue("enter page not closed", page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("call room not opened", next);
        assertEquals(FLLiveRoomActivityImpl.class.getName(), next.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FLLiveRoomActivityImpl room = Robolectric.buildActivity(FLLiveRoomActivityImpl.class, next).setup().get();
        // the room loads the call and starts the call's stream service (the page reports go to their own service)
        Intent started = nextStarted(true, FLLiveStreamOperationService.class);
        assertTrue(LocalBackend.requests().contains("POST /hc/server-center/base-room/api/room/call_info"));
        assertNotNull("stream service not started", started);
        Robolectric.buildService(FLLiveStreamOperationService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // hanging up goes to the stream service, which ends the call on the server
        room.findViewById(R.id.llay_room_bottom_follow).performClick();
        for (int i = 0; i < 300 && call.status != 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(3, call.status);
        assertEquals(me.uid, call.endUid);

        // the server tells the call's IM group that the room is over (1031): the service opens the end page
        Intent end = nextStarted(false, FLEndCallActivity.class);
        assertNotNull("end page not opened", end);
        assertEquals(call.roomId, end.getStringExtra("roomId"));
    }

    @Test
    public void interruptedPermissionPromptDoesNotEnterTheCall() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000053");
        Store.User other = store.accountFor("13800000054");
        FsDriver.logIn(me, user -> user.setImSign("local-" + me.uid));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_login_success"));
        ShadowLooper.idleMainLooper();
        Store.Call call = store.openCall(me, other);
        Intent enter = new Intent(RuntimeEnvironment.getApplication(), FLRoomEnterActivity.class).putExtra("roomId", call.roomId);
        FLRoomEnterActivity page = Robolectric.buildActivity(FLRoomEnterActivity.class, enter).setup().get();
        Intent next = shadowOf(page).getNextStartedActivity();

        // the camera and microphone are not allowed yet: the room asks for them, and the prompt is interrupted
        // (the phone turns), so the system answers with no permissions and no results
        FLLiveRoomActivityImpl room = Robolectric.buildActivity(FLLiveRoomActivityImpl.class, next).setup().get();
        room.getLiveRoomFragment().onRequestPermissionsResult(100, new String[0], new int[0]);
        String callInfo = "POST /hc/server-center/base-room/api/room/call_info";
        FsDriver.await(() -> LocalBackend.requests().contains(callInfo));
        assertFalse("the call was entered without the permissions", LocalBackend.requests().contains(callInfo));
    }

    /** Waits for the app to start the given service (or activity), skipping the others started meanwhile. */
    private static Intent nextStarted(boolean service, Class<?> cls) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = service ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) Thread.sleep(10);
            else if (cls.getName().equals(started.getComponent().getClassName())) return started;
        }
        return null;
    }
}
