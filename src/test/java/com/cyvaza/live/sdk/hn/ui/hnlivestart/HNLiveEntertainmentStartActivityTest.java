package com.cyvaza.live.sdk.hn.ui.hnlivestart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.live.HNLiveRoomActivityImpl;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.hn.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
public class HNLiveEntertainmentStartActivityTest {

    private Store.User anchor;
    private Activity page;

    @Before
    public void anchorLoggedIn() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        anchor = store.accountFor("13800000021");
        anchor.userStatus = 2;
        anchor.profile.put("nickname", "Lily").put("sex", 2);
        String token = (String) store.login(anchor)[0];
        LiveUser me = new LiveUser();
        me.setUserId(anchor.uid);
        me.setNickName("Lily");
        LiveSdkManager.getInstance().setCurrentUser(me).setToken(token);
        new AppDriver().grantManifestPermissions();
    }

    @After
    public void stop() {
        LiveSdkManager.getInstance().setUserId("").setToken("");
        LocalBackend.stop();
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

    private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
