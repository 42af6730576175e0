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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job "the order hall": a woman's open order hall, empty at first, takes a summon a man publishes on his phone when it
 * reloads on its own (every 16 s), and shows it in place of its empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class CSRobToChatFragmentTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void summonFromHisPhoneShowsInHerOpenHall() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User lily = AppDriver.user(store, "13800000251", "Lily", 2);
        Store.User jack = AppDriver.user(store, "13800000252", "Jack", 1);
        jack.userStatus = 1; // not recommended to her: he shows only as the hall's summon
        AppDriver app = AppDriver.launchAs(lily);
        lily.profile.put("sex", "f");
        jack.profile.put("sex", "m");
        app.tap("匹配").runFor(2);
        AppDriver.await(() -> app.screenText().contains("暂无内容")); // the hall's first answer, however busy the machine
        assertTrue(app.screenText(), app.screenText().contains("暂无内容"));
        assertFalse(app.screenText().contains("Jack"));

        assertEquals(200, AppDriver.otherPhone("/cs/hnlive/summon/publish", "token=" + store.login(jack)[0] + "&content=hi"));
        app.runFor(17);
        AppDriver.await(() -> app.screenText().contains("Jack"));
        String screen = app.screenText();
        assertTrue("the summon is not in the hall: " + screen, screen.contains("Jack"));
        assertFalse("the empty page still shows: " + screen, screen.contains("暂无内容"));
    }
}
