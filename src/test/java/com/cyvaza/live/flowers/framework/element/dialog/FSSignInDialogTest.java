/*
 * Checks daily sign-in through the dialog alone. FsDriver keeps the account's tokens instead of
 * running a login page, and the dialog is shown over FsDriver.Host. The test clicks its confirm
 * button and polls until the dialog closes. It then reads the petals and the sign-run count
 * straight from the store's user object.
 */
package com.cyvaza.live.flowers.framework.element.dialog;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.FlowersMainApplication;
import com.cyvaza.live.flowers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job "Daily sign-in": the sign-in dialog's button claims today's gift (userSign/receiveSignGift);
 * the server keeps the day and adds the gift, and the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class FSSignInDialogTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void signsInOnceADay() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000101");
        FsDriver.keepTokens(me);

        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        FSSignInDialog dialog = new FSSignInDialog(host);
        dialog.show();
        // One idle runs the work that show() posted before the confirm button is looked up and
        // clicked.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.fs_sign_in_confirm_button).performClick();
        // idleMainLooper without a duration runs only tasks that are already due. The 10 ms sleeps
        // give the request time to post its result back, for up to 500 passes.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertFalse("dialog not closed", dialog.isShowing());
        // The expected 100 petals and a run of 1 correspond to a single claimed day.
        assertEquals(100, me.petals);
        assertEquals(1, me.profile.optInt("hc_sign_run"));
    }
}
