package com.cyvaza.courtship.user.activity;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.user.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertTrue;

/**
 * Job "invite friends": MyInvitationActivity opens with the QR code page and the list of the users who registered
 * with my invitation (/hnlive/user/invitationList) shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInvitationActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void listsTheInvitedUsers() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User me = store.accountFor("13800000101");
        Store.User lily = store.accountFor("13800000102");
        lily.profile.put("nickname", "Lily").put("invitedBy", me.uid).put("invitedAt", System.currentTimeMillis());
        AppDriver.signIn(me, null);

        MyInvitationActivity page = Robolectric.buildActivity(MyInvitationActivity.class).setup().get();
        AppDriver.await(() -> AppDriver.screenText(page).contains(": Lily\n"));
        assertTrue("invited user not listed", AppDriver.screenText(page).contains(": Lily\n"));
    }
}
