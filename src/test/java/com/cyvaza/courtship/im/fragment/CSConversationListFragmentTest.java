/*
 * Checks that a text stored on the backend before the app starts shows up as a conversation row.
 * It seeds the message and saves a logged-in user to the local database as a finished login would.
 * It then registers chat, opens MainActivity on the messages tab and polls the page's texts for
 * the sender's name. Robolectric doesn't drain the main looper or run started services on its own,
 * so each polling round idles the looper and runs the services started so far.
 */
package com.cyvaza.courtship.im.fragment;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.courtship.im.presenter.ChatInitializer;
import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.main.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;
import backend.Store;
import com.cyvaza.courtship.AppDriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "conversation list": a text another user sent while the app was closed is synced from the server when the
 * messages tab opens, and the sender shows as a conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class CSConversationListFragmentTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void syncedTextShowsItsSender() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User lily = AppDriver.user(store, "13800000061", "Lily", 2);
        Store.User jack = AppDriver.user(store, "13800000062", "Jack", 1);
        // A one-to-one text (no group id) from Jack to Lily, stored before any client runs, so
        // only a sync can bring it to the screen.
        store.addMessage(jack.uid, lily.uid, null, 2, new JSONObject().put("text", "hi Lily").toString(), null);
        // tokens[0] is taken as the short token and tokens[1] as the long one, as the setters
        // below use them.
        Object[] tokens = store.login(lily);
        UserInfoBean me = new UserInfoBean();
        me.setUid(lily.uid);
        me.setSex("f");
        me.setShortToken((String) tokens[0]);
        me.setLongToken((String) tokens[1]);
        UserInfoDao.getInstance().saveUserInfo(me);
        // As the start does for a stored user.
        ChatInitializer.registerChat(RuntimeEnvironment.getApplication());

        Intent intent = new Intent().putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_MESSAGE);
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        // Up to 500 rounds of at least 10 ms each, so five seconds or more; the list is cleared
        // each round and holds only what the screen shows now.
        for (int i = 0; i < 500 && !shown.contains("Jack"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            runStartedServices();
            shown.clear();
            AppDriver.texts(page.getWindow().getDecorView(), shown);
        }
        assertTrue("Jack not listed: " + shown + " " + LocalBackend.requests(), shown.contains("Jack"));
    }

    /** Robolectric starts no service by itself: run the ones the app started, as the system would. */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() throws ClassNotFoundException {
        Intent started;
        // Drains the queue of started-service intents, and a service started during another's
        // startCommand is picked up by the same loop.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            // startCommand(0, 1) passes no flags and start id 1, as for a first start.
            Robolectric.buildService(c, started).create().startCommand(0, 1);
        }
    }
}
