package com.cyvaza.courtship.live;

import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveover.LiveOverAnchorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "the anchor ends a live": the anchor of a matchmaker room goes back; the live ends on the server and the
 * anchor's end page shows the room's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class HNLiveRoomAnchorTest extends LiveTestBase {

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
}
