package com.cyvaza.live.flowers.match.activity;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.token.TokenStore;
import backend.LocalBackend;
import backend.Store;
import live.userinfo.bean.UserInfo;
import live.userinfo.cache.UserInfoCache;

import com.cyvaza.live.flowers.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "match home page": the page shows the match entry; tapping it asks the server for a random
 * match (base-room/mate/api/create) and opens the matching page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FSMatchHomePageActivityTest {

    @After
    public void stop() {
        TokenStore.clearAll();
        LocalBackend.stop();
    }

    @Test
    public void tappingMatchStartsAMatchAndOpensTheMatchingPage() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User me = store.accountFor("13800000091");
        Object[] tokens = store.login(me);
        TokenStore.saveShortToken((String) tokens[0], Store.SHORT_TOKEN_MS);
        TokenStore.saveLongToken((String) tokens[1], Store.LONG_TOKEN_MS);
        UserInfo user = new UserInfo();
        user.setUid(me.uid);
        UserInfoCache.getInstance().save(user);

        ShadowChoreographer.setPaused(true);
        FSMatchHomePageActivity page = Robolectric.buildActivity(FSMatchHomePageActivity.class).setup().get();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.close).performClick();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            next = shadowOf(page).peekNextStartedActivity();
        }
        assertTrue(LocalBackend.requests().contains("POST /hc/server-center/base-room/mate/api/create"));
        assertNotNull("matching page not opened", next);
        assertEquals(FSMatchingActivity.class.getName(), next.getComponent().getClassName());
    }
}
