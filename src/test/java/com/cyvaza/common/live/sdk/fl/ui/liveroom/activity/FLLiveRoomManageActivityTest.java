/*
 * Checks that editing the room title from the manage page saves it on the server and updates both
 * the page and the shared room data. Before the manage page is built, the test seeds
 * LiveRoomManager with a packaging group holding the room's current title, and the page shows that
 * title. Tapping the title item starts the edit page; saving there sends the new title and
 * finishes the page, which the test waits for. The backend is started directly here, with token
 * setup and the anchor's tokens kept, and @After stops it and clears the shared manager.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveRoomPackagingGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.live.manager.LiveRoomManager;
import app.live.room.user.RoomDetailBean;
import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "manage room title": the anchor opens the room's manage page, edits the title on
 * FLLiveRoomEditRoomTitleActivity; the title is saved through live/room/room_manage and the manage
 * page shows the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class FLLiveRoomManageActivityTest {

    @After
    public void stop() {
        LiveRoomManager.getInstance().clear();
        LocalBackend.stop();
    }

    @Test
    public void newTitleIsSavedAndShown() throws Exception {
        LocalBackend.start();
        FsDriver.flowersTokenSetUp();

        Store store = LocalBackend.store();
        Store.User anchor = store.accountFor("13800000031");
        FsDriver.keepTokens(anchor);
        // The room is opened with "Old title", the value the manage page must show first.
        Store.Room room = store.openRoom(anchor, "Old title", 1);

        RoomDetailBean info = new RoomDetailBean();
        info.setAnnouncement(room.roomId);
        info.setTitle(room.title);
        FLLiveRoomPackagingGroup group = new FLLiveRoomPackagingGroup();
        group.setPackagingInfo(info);
        // The manage page reads the room from this shared group, so it must be set before the page
        // is built.
        LiveRoomManager.getInstance().setPackagingGroup(group);

        FLLiveRoomManageActivity manage = Robolectric.buildActivity(FLLiveRoomManageActivity.class).setup().get();
        TextView title = manage.findViewById(R.id.live_room_title_text);
        assertEquals("Old title", title.getText().toString());

        manage.findViewById(R.id.live_room_title_item).performClick();
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertNotNull("edit page not opened", next);
        FLLiveRoomEditRoomTitleActivity edit = Robolectric.buildActivity(FLLiveRoomEditRoomTitleActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.edit_live_room_name_edit)).setText("Friday songs");
        edit.findViewById(R.id.edit_live_room_name_save_view).performClick();
        // Waits up to 500 rounds for the save to round-trip and the edit page to finish itself.
        for (int i = 0; i < 500 && !edit.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle lets the manage page handle what follows the edit page's finish.
        ShadowLooper.idleMainLooper();

        assertTrue("edit page not closed", edit.isFinishing());
        // The store's title is the server side; the next two assertions check the manage page's
        // text and the shared group's copy.
        assertEquals("Friday songs", room.title);
        assertEquals("Friday songs", title.getText().toString());
        assertEquals("Friday songs", LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getTitle());
    }
}
