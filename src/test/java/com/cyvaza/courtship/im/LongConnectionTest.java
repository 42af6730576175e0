package com.cyvaza.courtship.im;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.R;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.login.activity.LGCSLoginActivity;
import com.cyvaza.courtship.main.activity.MainActivity;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The long connection (IM) of the user logged in from the launcher: what another account does on its own phone (sent
 * through the local backend) reaches the open pages without a pull, and a second login of the same account sends this
 * phone back to the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class LongConnectionTest {

    private Store store;
    private Store.User lily;
    private Store.User jack;
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        LocalBackend.start();
        store = LocalBackend.store();
        lily = AppDriver.user(store, "13800000241", "Lily", 2);
        jack = AppDriver.user(store, "13800000242", "Jack", 1);
        AppDriver.signIn(lily, "f");
        driver = new AppDriver().grantManifestPermissions().launch().runFor(5);
        assertTrue(driver.screenText(), driver.front() instanceof MainActivity);
        assertTrue("the stored user is not logged in to the IM", LiveSdkManager.getInstance().getImManager().loggedIn);
    }

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void textFromAnotherPhoneShowsOnTheOpenConversationList() throws Exception {
        driver.front().findViewById(R.id.main_tab_message).performClick();
        driver.runFor(2);
        assertFalse(driver.screenText().contains("hello Lily"));

        String jackToken = (String) store.login(jack)[0];
        assertEquals(200, otherPhone("/hnlive/chat/send", "token=" + jackToken + "&toUid=" + lily.uid
                + "&msgType=2&content=" + URLEncoder.encode("[{\"span\":0,\"text\":\"hello Lily\",\"type\":1}]", "UTF-8")));
        driver.runFor(2);
        String screen = driver.screenText();
        assertTrue(screen, screen.contains("Jack"));
        assertTrue(screen, screen.contains("hello Lily"));
    }

    @Test
    public void secondLoginOfTheAccountSendsThisPhoneToTheLoginPage() throws Exception {
        // the same account logs in by SMS code on another phone
        assertEquals(200, otherPhone("/hnlive/user/sendSmsCode", "phone=13800000241"));
        assertEquals(200, otherPhone("/hnlive/user/phoneLogin",
                "phone=13800000241&code=" + LocalBackend.smsCode("13800000241")));
        driver.runFor(2);
        assertTrue(driver.screenText(), driver.front() instanceof LGCSLoginActivity);
        assertEquals("您的账号在其他地方登录，您已被迫下线!", ShadowToast.getTextOfLatestToast());
        assertFalse(LiveSdkManager.getInstance().getImManager().loggedIn);
    }

    /** A request of another phone to the CS API; gives the HTTP status. */
    static int otherPhone(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LocalBackend.baseUrl() + "/cs" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }
}
