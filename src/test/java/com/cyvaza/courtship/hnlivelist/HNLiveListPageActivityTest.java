/*
 * Starts HNTransferActivity with no extras and checks that it forwards to HNLiveListPageActivity,
 * then builds that page from the recorded intent and polls its screen text for the open room's
 * anchor. Store accounts are prepared field by field and the viewer is signed in before any page
 * is created, so the list request is made with that login already stored.
 */
package com.cyvaza.courtship.hnlivelist;

import android.content.Intent;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.live.sdk.hn.ui.transfer.HNTransferActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "stand-alone live list page": the transfer page without a room id opens HNLiveListPageActivity, which
 * lists the rooms live on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HNLiveListPageActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void transferPageOpensTheListOfRoomsOnAir() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User viewer = store.accountFor("13800000051");
        viewer.userStatus = 2;
        viewer.profile.put("nickname", "Tom").put("sex", 1);
        Store.User anchor = store.accountFor("13800000052");
        anchor.userStatus = 2;
        anchor.profile.put("nickname", "Lily").put("sex", 2);
        store.openRoom(anchor, "Tea time", 1);
        AppDriver.signIn(viewer, "m");

        HNTransferActivity transfer = Robolectric.buildActivity(HNTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HNTransferActivity.class)).setup().get();
        // The transfer page starts the next activity during setup, so the intent is already
        // recorded without any wait.
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertNotNull("the transfer page opened nothing", next);
        assertEquals(HNLiveListPageActivity.class.getName(), next.getComponent().getClassName());

        // Building from the recorded intent keeps whatever extras the transfer page put on it.
        HNLiveListPageActivity page = Robolectric.buildActivity(HNLiveListPageActivity.class, next).setup().get();
        // Matching ": " before and a newline after needs a view whose full text is the name, as
        // the screen text lists one view per line.
        AppDriver.await(() -> AppDriver.screenText(page).contains(": Lily\n"));
        // Read once more so a failure message shows the screen as it was.
        String shown = AppDriver.screenText(page);
        assertTrue("Lily's room not shown: " + shown, shown.contains(": Lily\n"));
    }
}
