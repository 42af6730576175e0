package com.cyvaza.courtship.im;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.login.activity.LGCSLoginActivity;
import com.cyvaza.courtship.main.activity.MainActivity;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The long connection (IM) of the user logged in from the launcher: a second login of the same account on another
 * phone sends this phone back to the login page. (What another account sends reaching the open pages is tested by the
 * pages: CSChatActivityTest, OrderHallNoticeTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class LongConnectionTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void secondLoginOfTheAccountSendsThisPhoneToTheLoginPage() throws Exception {
        LocalBackend.start();
        Store.User lily = AppDriver.user(LocalBackend.store(), "13800000241", "Lily", 2);
        AppDriver.signIn(lily, "f");
        AppDriver driver = new AppDriver().grantManifestPermissions().launch().runFor(5);
        assertTrue(driver.screenText(), driver.front() instanceof MainActivity);
        assertTrue("the stored user is not logged in to the IM", LiveSdkManager.getInstance().getImManager().loggedIn);

        // the same account logs in by SMS code on another phone
        assertEquals(200, AppDriver.otherPhone("/cs/hnlive/user/sendSmsCode", "phone=13800000241"));
        assertEquals(200, AppDriver.otherPhone("/cs/hnlive/user/phoneLogin",
                "phone=13800000241&code=" + LocalBackend.smsCode("13800000241")));
        driver.runFor(2);
        assertTrue(driver.screenText(), driver.front() instanceof LGCSLoginActivity);
        assertEquals("您的账号在其他地方登录，您已被迫下线!", ShadowToast.getTextOfLatestToast());
        assertFalse(LiveSdkManager.getInstance().getImManager().loggedIn);
    }
}
