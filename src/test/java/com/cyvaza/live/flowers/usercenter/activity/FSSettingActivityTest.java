package com.cyvaza.live.flowers.usercenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.live.flowers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.token.TokenManager;
import app.token.TokenPresenter;
import app.token.TokenStore;
import app.token2.TokenRefreshTask;
import app.token2.TokenRequestHandler;
import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertTrue;

/**
 * Job "Settings, logout": the settings page's logout button sends base-user/sign/app/logOut;
 * on the server's answer the page closes and tells the app (hw_log_out).
 */
@RunWith(RobolectricTestRunner.class)
public class FSSettingActivityTest {

    @After
    public void stop() {
        TokenStore.clearAll();
        LocalBackend.stop();
    }

    @Test
    public void logoutClosesThePageAndTellsTheApp() throws Exception {
        LocalBackend.start();
        // The token set-up of the flowers family's Application (FlowersApplication.initModules()).
        TokenPresenter presenter = new TokenRefreshTask();
        presenter.setRefreshRequired(true);
        TokenManager.getInstance().setPresenter(presenter);
        TokenManager.getInstance().registerHandler(new TokenRequestHandler("Flowers"));

        Store store = LocalBackend.store();
        Store.User user = store.accountFor("13800000041");
        Object[] tokens = store.login(user);
        TokenStore.saveShortToken((String) tokens[0], Store.SHORT_TOKEN_MS);
        TokenStore.saveLongToken((String) tokens[1], Store.LONG_TOKEN_MS);

        final boolean[] loggedOut = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loggedOut[0] = true;
            }
        }, new IntentFilter("hw_log_out"));

        FSSettingActivity page = Robolectric.buildActivity(FSSettingActivity.class).setup().get();
        page.findViewById(R.id.btn_log_out).performClick();
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();

        assertTrue("settings page not closed", page.isFinishing());
        assertTrue("hw_log_out not sent", loggedOut[0]);
        assertTrue(LocalBackend.requests().contains("POST /hc/server-center/base-user/sign/app/logOut"));
    }
}
