/*
 * Starts HNLiveListActivity with an explicit intent after seeding LocalBackend with a signed-in
 * viewer and one anchor's room of type 1, then polls the collected screen texts until the anchor's
 * name appears. The row holding that name is clicked and must start HNLiveRoomActivityImpl with
 * the seeded room's id. The @After stops the backend and closes the DbManager database so the next
 * test begins with no stored user.
 */
package com.cyvaza.courtship.hnlivelist;

import android.content.Intent;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.live.HNLiveRoomActivityImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "old live list page": HNLiveListActivity shows HNLiveBlindListFragmentOld, which lists the
 * blind-date rooms on air (RoomPresenter, /hnlive/room/list); tapping a room enters it.
 */
@RunWith(RobolectricTestRunner.class)
public class HNLiveListActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void listsTheRoomsOnAirAndEntersOne() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User viewer = AppDriver.user(store, "13800000111", "Tom", 1);
        Store.User lily = AppDriver.user(store, "13800000112", "Lily", 2);
        Store.Room room = store.openRoom(lily, "Tea time", 1);
        AppDriver.signIn(viewer, "m");

        // The intent names the activity's component against the application context, as a real
        // start would.
        HNLiveListActivity page = Robolectric.buildActivity(HNLiveListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HNLiveListActivity.class)).setup().get();
        List<String> shown = new ArrayList<>();
        AppDriver.await(() -> {
            shown.clear();
            AppDriver.texts(page.getWindow().getDecorView(), shown);
            // The wait ends on the name alone; the assertion below also requires the room title,
            // so both texts of the row are checked.
            return shown.contains("Lily");
        });
        assertTrue("Lily's room not shown: " + shown, shown.contains("Lily") && shown.contains("Tea time"));

        AppDriver.clickableWith(page.getWindow().getDecorView(), "Lily").performClick();
        // Robolectric records the intent instead of starting the room page, so no further waiting
        // is needed.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the row opened nothing", next);
        assertEquals(HNLiveRoomActivityImpl.class.getName(), next.getComponent().getClassName());
        // The expected id comes from the store's own room, so the row must pass on the id the
        // backend gave, not a position or a made-up value.
        assertEquals(room.roomId, next.getStringExtra("roomId"));
    }
}
