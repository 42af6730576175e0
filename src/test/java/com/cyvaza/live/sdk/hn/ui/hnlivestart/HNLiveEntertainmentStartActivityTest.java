package com.cyvaza.live.sdk.hn.ui.hnlivestart;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cyvaza.courtship.live.HNLiveRoomActivityImpl;
import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.hn.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "start a live" (route hn_startLive): a logged-in anchor on the start page taps the video matchmaker entry,
 * picks the ordinary room in the dialog the start-live config fills, the live is created on the local backend, and
 * after the countdown the page opens the matchmaker room as its anchor with the push URL and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class HNLiveEntertainmentStartActivityTest extends LiveTestBase {

    private Store.User anchor;

    @Before
    public void anchorLoggedIn() throws Exception {
        anchor = user("13800000021", "Lily", 2);
        logIn(anchor);
    }

    @Test
    public void anchorStartsAMatchmakerRoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HNLiveEntertainmentStartActivity.class);
        page = Robolectric.buildActivity(HNLiveEntertainmentStartActivity.class, intent).setup().get();

        page.findViewById(R.id.live_hn_live_start_video_match).performClick();
        waitFor("the live types were not offered", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.live_ui_hn_ll_ordinary) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.live_ui_hn_ll_ordinary).getVisibility() == View.VISIBLE);
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(R.id.live_ui_hn_ll_ordinary).performClick();

        waitFor("the live was not created", () -> anchor.roomId != null
                && LocalBackend.store().rooms.get(anchor.roomId).live);
        Store.Room room = LocalBackend.store().rooms.get(anchor.roomId);
        assertEquals(4, room.liveType);

        waitFor("no countdown", () -> page.findViewById(R.id.ready_live_count_tv).getVisibility() == View.VISIBLE);
        shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the countdown before going live
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the room was not opened", next);
        assertEquals(HNLiveRoomActivityImpl.class.getName(), next.getComponent().getClassName());
        assertEquals(room.roomId, next.getStringExtra("roomId"));
        assertTrue(next.getBooleanExtra("isAnchorEnter", false));
        assertEquals("rtmp://127.0.0.1/live/" + room.roomId, next.getStringExtra("pushStreamUrl"));
        assertTrue(page.isFinishing());
    }
}
