/*
 * Seeds the local backend with two women and two men. Each man publishes a summon and one woman,
 * Amy, takes it, all through direct backend calls made as if from other phones. The test then
 * launches the app as the other woman, Lily, and reads her match tab, whose screen must show one
 * of the two taken-summon broadcast lines.
 */
package com.cyvaza.courtship.match.fragment.woman;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "the broadcast texts": once other women took summons on their phones, a woman's order hall tells it on its
 * rolling line (…接到了…的召唤).
 */
@RunWith(RobolectricTestRunner.class)
public class CSRobToChatBroadcastTextTest {

    @After
    public void stop() {
        // Runs after pass or failure, so the backend started in the test body is stopped and the
        // database closed.
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void takenSummonsAreToldOnHerHall() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User lily = AppDriver.user(store, "13800000253", "Lily", 2);
        Store.User amy = AppDriver.user(store, "13800000254", "Amy", 2);
        Store.User jack = AppDriver.user(store, "13800000255", "Jack", 1);
        Store.User tom = AppDriver.user(store, "13800000256", "Tom", 1);
        for (Store.User u : new Store.User[] {lily, amy}) u.profile.put("sex", "f");
        for (Store.User u : new Store.User[] {jack, tom}) u.profile.put("sex", "m");
        // For each man, the test publishes, takes the id of the summon just appended at the end of
        // store.summons, and has Amy take it. Both calls must return HTTP 200.
        for (Store.User man : new Store.User[] {jack, tom}) {
            assertEquals(200, AppDriver.otherPhone("/cs/hnlive/summon/publish", "token=" + store.login(man)[0] + "&content=hi"));
            String callId = String.valueOf(store.summons.get(store.summons.size() - 1).id);
            assertEquals(200, AppDriver.otherPhone("/cs/hnlive/summon/rob", "token=" + store.login(amy)[0] + "&callID=" + callId));
        }
        // The profile's sex is the number 2 while the app launches and "f" from then on.
        lily.profile.put("sex", 2);
        AppDriver app = AppDriver.launchAs(lily);
        lily.profile.put("sex", "f");
        // runFor gives the hall time to load and roll its line before the screen is read.
        app.tap("匹配").runFor(3);
        String screen = app.screenText();
        // Either man's line passes, since nothing here fixes which taken summon the rolling line
        // shows.
        assertTrue("no broadcast text: " + screen, screen.contains("Amy 接到了 Tom 的召唤") || screen.contains("Amy 接到了 Jack 的召唤"));
    }
}
