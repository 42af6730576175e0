/*
 * Checks that a RoundInfoController claim made for a logged-in user answers through its
 * RewardStateCallback with success and raises that user's balance in the local Store. FsDriver
 * starts the backend, logs the account in and supplies a host activity, and stop() in @After shuts
 * the driver down after each test.
 */
package app.newuser.redpacket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.redpacket.callback.RewardStateCallback;
import backend.Store;

import com.cyvaza.live.flowers.FsDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "the moments red packet": claiming it gives the day's coins once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class RoundInfoControllerTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void aClaimGivesTheDaysCoins() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000193");
        FsDriver.logIn(me);
        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        long before = me.balance;

        // A one-element array lets the anonymous callback store a result that the test can read,
        // since inner classes can only capture effectively final locals; null means there is no
        // answer yet.
        String[] result = {null};
        RoundInfoController controller = new RoundInfoController();
        controller.setStateListener(new RewardStateCallback() {
            @Override
            public void onRewardSuccess() {
                result[0] = "success";
            }

            @Override
            public void onRewardFailure() {
                result[0] = "failure";
            }
        });
        controller.requestRewardClaim(host);
        FsDriver.await(() -> result[0] != null);
        assertEquals("success", result[0]);
        assertTrue("no coins given", me.balance > before);
    }
}
