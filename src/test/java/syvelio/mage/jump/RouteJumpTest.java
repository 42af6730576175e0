/*
 * Opens screens from a bare Robolectric activity through RouteJump and ActivityJump. Each Intent
 * is read back from the shadow's queue of started activities, in launch order. Every go call that
 * returns true is matched by exactly one getNextStartedActivity, so the queue is empty before the
 * last case. The final null therefore proves that the unknown name queued nothing.
 */
package syvelio.mage.jump;

import android.app.Activity;
import android.content.Intent;

import com.cyvaza.courtship.activity.SplashActivity;
import com.cyvaza.courtship.login.activity.LGCSLoginActivity;
import com.cyvaza.courtship.login.activity.LGUserDataSetUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import syvelio.mage.jump.route.ActivityJump;
import syvelio.mage.jump.route.RouteJump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The route names the program navigates by (RouteJump / ActivityJump): a table name, an activity of the manifest by
 * its simple name, and a name that leads nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteJumpTest {

    @Test
    public void routeNamesOpenTheirScreensWithExtrasAndUnknownOpensNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();

        // Values chained with put travel as Intent extras of their own types, a boolean and an int
        // here, and are read back with the matching getters.
        assertTrue(RouteJump.create("Register_1001").put("isForceOffline", true).put("count", 3).go(from));
        Intent register = shadowOf(from).getNextStartedActivity();
        assertEquals(LGUserDataSetUpActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getBooleanExtra("isForceOffline", false));
        assertEquals(3, register.getIntExtra("count", 0));
        // Besides the put values, the route name itself is expected as the pageId string extra.
        assertEquals("Register_1001", register.getStringExtra("pageId"));

        // ActivityJump is given only a simple class name and must resolve it to the activity
        // declared in the manifest.
        assertTrue(ActivityJump.create("LGCSLoginActivity").go(from));
        assertEquals(LGCSLoginActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // A fully qualified class name also works as a route name for RouteJump.
        assertTrue(RouteJump.create(SplashActivity.class.getName()).go(from));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // For a name that leads nowhere, go returns false rather than throwing, and nothing is
        // started.
        assertFalse(RouteJump.create("no_such_page_404").go(from));
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
