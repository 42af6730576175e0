/*
 * Walks the live-start flow across three activities, each built by hand from the intent the
 * previous one recorded. A host activity from FsDriver runs the start_live route. The start page
 * picks the second tab and presses start. The entry activity then creates the room on the local
 * backend and starts the room activity. LiveRoomManager is a shared singleton, so it is cleared
 * after each test along with the backend.
 */
package com.cyvaza.live.flowers.dynamic.activity.live;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.batch.factory.BatchFactory;
import app.live.manager.LiveRoomManager;
import backend.LocalBackend;
import backend.Store;
import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.activity.FLLiveRoomEnterActivity;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.dynamic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "choose live type and start a live": route start_live opens StartLiveActivity; the anchor picks the voice tab
 * and starts (its 开始直播 button drawn with its word); hc_live_1101 (FLLiveRoomEnterActivity) creates the room (live/room/create_room) with that type and
 * title, opens the live room FL_New_LiveRoom, and the start page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLiveActivityTest {

    @After
    public void stop() {
        LiveRoomManager.getInstance().clear();
        FsDriver.stop();
    }

    @Test
    public void voiceLiveIsCreatedAndEntered() throws Exception {
        Store store = FsDriver.start();
        Store.User anchor = store.accountFor("13800000081");
        FsDriver.logIn(anchor);
        // Camera and microphone are granted before any page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);

        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        // BatchFactory.ofString resolves the route name and starts it from the host; under
        // Robolectric the intent is only recorded.
        BatchFactory.ofString("start_live").start(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull("start_live not opened", open);
        StartLiveActivity start = Robolectric.buildActivity(StartLiveActivity.class, open).setup().get();

        // the second tab is the voice live
        MagicIndicator tabs = start.findViewById(R.id.magic_indicator);
        ((View) ((CommonNavigator) tabs.getNavigator()).getPagerTitleView(1)).performClick();
        View button = start.findViewById(R.id.btn_start_live);
        // FsDriver.shows gets the button's parent, so the word may sit in the button itself or in
        // a sibling view.
        assertTrue("开始直播 has no word", FsDriver.shows((View) button.getParent(), "开始直播"));
        assertTrue("开始直播 drawn blank", FsDriver.drawn(start, "fs-start-live", button));
        button.performClick();
        Intent enter = shadowOf(start).getNextStartedActivity();
        assertNotNull("hc_live_1101 not opened", enter);
        assertEquals(FLLiveRoomEnterActivity.class.getName(), enter.getComponent().getClassName());

        FLLiveRoomEnterActivity page = Robolectric.buildActivity(FLLiveRoomEnterActivity.class, enter).setup().get();
        Intent room = null;
        // The entry page creates the room over the network. Up to 300 rounds idle the looper and
        // sleep 10 ms while no activity has been started.
        for (int i = 0; i < 300 && room == null; i++) {
            ShadowLooper.idleMainLooper();
            room = shadowOf(page).getNextStartedActivity();
            if (room == null) Thread.sleep(10);
        }
        assertNotNull("live room not opened: " + LocalBackend.requests(), room);
        // The room activity is compared by class name as a string.
        assertEquals("com.cyvaza.live.flowers.dynamic.activity.live.FLLiveRoomActivityImpl", room.getComponent().getClassName());
        List<Store.Room> rooms = store.liveRooms(0);
        assertEquals(1, rooms.size());
        assertEquals(anchor.uid, rooms.get(0).anchorUid);
        // No title was typed, so this is the one the start page sends unchanged.
        assertEquals("快来找我聊天呀", rooms.get(0).title);
        assertEquals(1, rooms.get(0).liveType);
        assertTrue(room.getBooleanExtra("isAnchorEnter", false));
        assertNotNull(LiveRoomManager.getInstance().getPackagingGroup());
        // The start page is expected to finish after the room opens, so the looper is drained once
        // more before the check.
        ShadowLooper.idleMainLooper();
        assertTrue("start page not closed", start.isFinishing());
    }
}
