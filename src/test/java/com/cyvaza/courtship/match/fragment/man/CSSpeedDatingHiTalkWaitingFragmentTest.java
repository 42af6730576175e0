package com.cyvaza.courtship.match.fragment.man;

import android.app.Activity;
import android.widget.EditText;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.match.R;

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
 * Job "wait for summon replies": a man publishes a summon from his match tab and waits; a woman takes it on her own
 * phone, and the server's push over the IM ends his waiting: his page lists her.
 */
@RunWith(RobolectricTestRunner.class)
public class CSSpeedDatingHiTalkWaitingFragmentTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void womanTakingTheSummonShowsOnHisWaitingPage() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User man = AppDriver.user(store, "13800000033", "Jack", 1);
        Store.User woman = AppDriver.user(store, "13800000034", "Mia", 2);
        woman.userStatus = 1; // not recommended to him: she shows only as the one who took his summon
        AppDriver app = AppDriver.launchAs(man);
        man.profile.put("sex", "m");
        woman.profile.put("sex", "f");
        app.tap("匹配").tap("召唤");
        Activity page = app.front();
        ((EditText) page.findViewById(R.id.ed_talk_count)).setText("周末去爬山吗");
        page.findViewById(R.id.ll_summon).performClick();
        AppDriver.await(() -> !store.summons.isEmpty());
        assertEquals("no summon was published: " + LocalBackend.requests(), 1, store.summons.size());
        app.runFor(1);
        assertFalse(app.screenText().contains("Mia"));

        // she takes it in her order hall, on her own phone
        assertEquals(200, AppDriver.otherPhone("/cs/hnlive/summon/rob",
                "token=" + store.login(woman)[0] + "&callID=" + store.summons.get(0).id));
        // the push and the list's answer come in real time, however busy the machine; the page's clock runs meanwhile
        for (int i = 0; i < 40 && !app.screenText().contains("Mia"); i++) {
            app.runFor(1);
            Thread.sleep(250);
        }
        assertEquals(1, store.summons.get(0).status);
        assertTrue("his waiting page does not show her: " + app.screenText(), app.screenText().contains("Mia"));
    }
}
