/*
 * Checks that the profile-info page puts a user on the blacklist and takes her off again on the
 * server. The test feeds both interactions straight to the activity's callback and waits after
 * each until the backend store reflects it. The removal is sent only after the add has landed, so
 * the two requests cannot race. The backend is stopped and the database closed after each test.
 */
package com.cyvaza.courtship.match.activity;

import android.content.Intent;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.utils.CSFUserInteractionEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job "profile variant with blacklist": CSMPersonalInfoActivity opens for a user (forUid) and the
 * interaction its dialog manager hands it puts that user on the blacklist and takes her off again
 * (CSFUserInteractionPresenter, /hnlive/user/blacklist/add and /remove).
 */
@RunWith(RobolectricTestRunner.class)
public class CSMPersonalInfoActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void blacklistsAndReleasesTheUser() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User me = store.accountFor("13800000081");
        Store.User her = store.accountFor("13800000082");
        AppDriver.signIn(me, null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSMPersonalInfoActivity.class)
                .putExtra("forUid", her.uid).putExtra("fromPageID", "match_1003");
        CSMPersonalInfoActivity page = Robolectric.buildActivity(CSMPersonalInfoActivity.class, intent).setup().get();

        // Calls the interaction callback directly, as the dialog manager would.
        page.onUserInteraction(her.uid, CSFUserInteractionEnum.ADD_BLACK_LIST);
        AppDriver.await(() -> me.blacklist.contains(her.uid));
        assertTrue("not on the blacklist", me.blacklist.contains(her.uid));

        page.onUserInteraction(her.uid, CSFUserInteractionEnum.REMOVE_BLACK_LIST);
        // Waits for removal in the store, since the add must not linger.
        AppDriver.await(() -> !me.blacklist.contains(her.uid));
        assertFalse("still on the blacklist", me.blacklist.contains(her.uid));
    }
}
