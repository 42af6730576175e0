package com.cyvaza.common.live.sdk.fl.ui.liveroom;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.live.manager.LiveRoomManager;
import backend.LocalBackend;
import backend.Store;

import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.common.live.sdk.middleware.trigger.widget.LiveTriggerView2;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.dynamic.activity.live.FLLiveRoomActivityImpl;

import static com.cyvaza.common.live.sdk.fl.ui.liveroom.FLLiveRoomJobsTest.idle;
import static com.cyvaza.common.live.sdk.fl.ui.liveroom.FLLiveRoomJobsTest.screen;
import static com.cyvaza.common.live.sdk.fl.ui.liveroom.FLLiveRoomJobsTest.tappable;
import static com.cyvaza.common.live.sdk.fl.ui.liveroom.FLLiveRoomJobsTest.trigger;
import static com.cyvaza.common.live.sdk.fl.ui.liveroom.FLLiveRoomJobsTest.viewerRoom;
import static com.cyvaza.common.live.sdk.fl.ui.liveroom.FLLiveRoomJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The FL live room's free seat: a viewer taps 点击上座 and sits on it (video and voice rooms); a seat taken meanwhile is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FLLiveRoomSeatTest {

    @After
    public void stop() {
        LiveRoomManager.getInstance().clear();
        FsDriver.stop();
    }

    /** Whether a shown seat (its user part, the view that opens the user's card) shows that name. */
    static boolean seated(FLLiveRoomActivityImpl live, String name) {
        for (View v : screen(live).getTouchables()) {
            if ((v.getId() == R.id.video_seat_user_alias || v.getId() == R.id.con_seat_user_alias) && v.isShown()
                    && FsDriver.shows(v, name)) return true;
        }
        return false;
    }

    /** Job "take the seat": 点击上座 on the free seat; the server's seat holds the viewer, his screen shows him there and his own mic. */
    private FLLiveRoomActivityImpl viewerTakesTheFreeSeat(int roomType, String anchorPhone, String viewerPhone) throws Exception {
        Store store = FsDriver.start();
        Store.Room room = store.openRoom(store.accountFor(anchorPhone), "上座", roomType);
        Store.User viewer = store.accountFor(viewerPhone);
        viewer.profile.put("nickname", "小明");
        FLLiveRoomActivityImpl live = viewerRoom(room, viewer);
        LiveTriggerView2 mic = trigger(live, 2201);
        assertEquals(View.GONE, mic.getVisibility());
        View seat = tappable(screen(live), "点击上座");
        assertNotNull("no free seat to tap", seat);
        seat.performClick();
        waitFor("not on the seat", () -> seated(live, "小明") && mic.getVisibility() == View.VISIBLE
                && ShadowToast.getLatestToast() != null && FsDriver.shows(ShadowToast.getLatestToast().getView(), "上座成功"));
        assertTrue(room.mic.contains(viewer.uid));
        assertEquals("mic_audio_on", mic.getTrigger().getText());
        return live;
    }

    @Test
    public void viewerTakesTheFreeVideoSeat() throws Exception {
        viewerTakesTheFreeSeat(2, "13800000121", "13800000122");
    }

    @Test
    public void viewerTakesTheFreeVoiceSeat() throws Exception {
        viewerTakesTheFreeSeat(1, "13800000123", "13800000124");
    }

    /** Job "leave the seat": the seated viewer taps his raised hand; the server's seat is free, his mic hides, the seat shows 点击上座. */
    @Test
    public void viewerLeavesTheSeatByHisHand() throws Exception {
        FLLiveRoomActivityImpl live = viewerTakesTheFreeSeat(2, "13800000128", "13800000129");
        trigger(live, 1102).performClick();
        waitFor("still on the seat", () -> !seated(live, "小明") && tappable(screen(live), "点击上座") != null
                && !trigger(live, 2201).isShown() && FsDriver.shows(ShadowToast.getLatestToast().getView(), "下座成功"));
        String uid = LocalBackend.store().accountFor("13800000129").uid;
        assertTrue(LocalBackend.store().rooms.values().stream().noneMatch(r -> r.mic.contains(uid)));
    }

    /** The free seat is taken by another just before the viewer's tap: the server refuses, the seat holds the other. */
    @Test
    public void seatTakenMeanwhileIsRefused() throws Exception {
        Store store = FsDriver.start();
        Store.Room room = store.openRoom(store.accountFor("13800000125"), "抢座", 2);
        Store.User viewer = store.accountFor("13800000126");
        FLLiveRoomActivityImpl live = viewerRoom(room, viewer);
        View seat = tappable(screen(live), "点击上座");
        Store.User other = store.accountFor("13800000127");
        other.profile.put("nickname", "阿花");
        FsDriver.post(other, "server-center/api-huacong/api/live/room/into_room", "roomId", room.roomId);
        FsDriver.post(other, "server-center/api-huacong/api/live/pusher/on_pusher", "roomId", room.roomId);
        seat.performClick(); // before his room hears of it
        waitFor("no refusal", () -> ShadowToast.getLatestToast() != null
                && FsDriver.shows(ShadowToast.getLatestToast().getView(), "座位已满，不可上座"));
        waitFor("the other not shown on the seat", () -> seated(live, "阿花"));
        idle(20);
        assertEquals(1, room.mic.size());
        assertTrue(room.mic.contains(other.uid));
        assertFalse(trigger(live, 2201).isShown());
    }
}
