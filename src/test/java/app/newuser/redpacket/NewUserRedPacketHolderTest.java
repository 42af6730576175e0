package app.newuser.redpacket;

import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.Store;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.element.dialog.FSRedPacketSignInDialog;
import com.cyvaza.live.flowers.framework.element.dialog.FSShowRedPacketCommonDialog;
import com.cyvaza.live.flowers.match.activity.FSMatchHomePageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "a new user's red packets": the match page offers a new user the day's packet; taking the offer opens the
 * seven days' cards, and the day's card gives its petals once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class NewUserRedPacketHolderTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void aNewUserTakesTheDaysPacket() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000191");
        // the login's user info marks an account of this week as new (novice 1)
        FsDriver.logIn(me, user -> user.setNovice(1));
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(FSMatchHomePageActivity.class).setup();

        Dialog offer = await(FSShowRedPacketCommonDialog.class);
        offer.findViewById(R.id.fs_show_red_packet_common_image).performClick();
        Dialog days = await(FSRedPacketSignInDialog.class);
        ViewGroup firstRow = days.findViewById(R.id.first_card_row);
        for (int i = 0; i < 300 && firstRow.getChildCount() == 0; i++) idle();
        assertEquals("five of the seven days on the first row", 5, firstRow.getChildCount());

        long before = me.petals; // with the day's sign-in gift, if it came first
        firstRow.getChildAt(0).findViewById(R.id.card_view).performClick();
        for (int i = 0; i < 300 && me.petals < before + 10; i++) idle();
        assertTrue(LocalBackend.requests().contains("POST /hc/server-center/api-huacong/api/redPacket/receiveRedPacket"));
        assertEquals(before + 10, me.petals);
    }

    private static Dialog await(Class<? extends Dialog> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            // the day's sign-in (the page's own request, now with the user's token) may show its dialog as well
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
            idle();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }
}
