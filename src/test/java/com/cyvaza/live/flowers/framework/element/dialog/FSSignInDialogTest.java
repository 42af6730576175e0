package com.cyvaza.live.flowers.framework.element.dialog;

import com.cyvaza.live.flowers.FlowersMainApplication;
import com.cyvaza.live.flowers.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.token.TokenStore;
import backend.LocalBackend;
import backend.Store;
import syvelio.app.base.template.universal.ABUniversalActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job "Daily sign-in": the sign-in dialog's button claims today's gift (userSign/receiveSignGift);
 * the server keeps the day and adds the gift, and the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class FSSignInDialogTest {

    /** A page of the app to open the dialog on (the match page does it in the app). */
    public static class Host extends ABUniversalActivity {
        @Override
        public void onJsonData(JSONObject jsonObject) {
        }
    }

    @After
    public void stop() {
        TokenStore.clearAll();
        LocalBackend.stop();
    }

    @Test
    public void signsInOnceADay() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User me = store.accountFor("13800000101");
        Object[] tokens = store.login(me);
        TokenStore.saveShortToken((String) tokens[0], Store.SHORT_TOKEN_MS);
        TokenStore.saveLongToken((String) tokens[1], Store.LONG_TOKEN_MS);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FSSignInDialog dialog = new FSSignInDialog(host);
        dialog.show();
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.fs_sign_in_confirm_button).performClick();
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertFalse("dialog not closed", dialog.isShowing());
        assertEquals(100, me.petals);
        assertEquals(1, me.profile.optInt("hc_sign_run"));
    }
}
