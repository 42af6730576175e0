/*
 * Seeds a moment of mine and a comment on it, sent over raw HTTP with the other user's token so it
 * bypasses the app. It then logs me in and polls the notice page's visible text until the comment
 * and the moment's text appear. The post helper talks to the local backend the way a separate
 * client would.
 */
package com.cyvaza.live.flowers.dynamic.activity.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.Store;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.courtship.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "moment notices": another user's comment on my moment reaches me as a notice; the notice page
 * lists it (moments/noticeList).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class DynamicNoticeListActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void listsAnotherUsersComment() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000075");
        Store.User other = store.accountFor("13800000076");
        String momentId = LocalBackend.postMoment(me, "新买的绿萝");
        // the other user comments from their own phone
        String otherToken = (String) store.login(other)[0];
        // The form is sent as x-www-form-urlencoded, so the non-ASCII content is URL-encoded. The
        // ids and the token go as they are.
        assertEquals(200, post("moments/comment", "token=" + otherToken + "&momentID=" + momentId
                + "&targetUser=" + me.uid + "&content=" + URLEncoder.encode("好看！", "UTF-8")));

        FsDriver.logIn(me);

        ShadowChoreographer.setPaused(true);
        DynamicNoticeListActivity page = Robolectric.buildActivity(DynamicNoticeListActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        // Up to 300 rounds, each moving the clock 50 ms and sleeping 10 ms, recollect the page's
        // texts.
        for (int i = 0; i < 300 && !shown.contains("好看！"); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            shown.clear();
            AppDriver.texts(page.getWindow().getDecorView(), shown);
        }
        assertTrue("notice not listed: " + shown + " " + LocalBackend.requests(), shown.contains("好看！"));
        // The notice row also shows the text of the moment that was commented on.
        assertTrue(shown.contains("新买的绿萝"));
    }

    /**
     * Joins the backend's base URL with the api path and the route, writes the form as UTF-8
     * bytes, and returns the HTTP status. getResponseCode sends the request and reads the reply
     * before the connection is closed.
     */
    private static int post(String route, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LocalBackend.baseUrl()
                + "/hc/server-center/api-huacong/api/" + route).openConnection();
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
