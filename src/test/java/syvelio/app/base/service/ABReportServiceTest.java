/*
 * Calls ABReportService.reportUrl inside Robolectric, against the in-process LocalBackend.
 * Robolectric only records a startService call, so the test reads the recorded intent from the
 * shadow application and creates the service by hand. It then polls the backend's request log.
 */
package syvelio.app.base.service;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "send statistics/report URLs": a valid report URL starts the report service, which sends it as a GET; an
 * invalid one starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ABReportServiceTest {

    /**
     * LocalBackend is static, so it is stopped after every test, pass or fail, so that no later
     * test sees it still running.
     */
    @After
    public void stopBackend() {
        LocalBackend.stop();
    }

    @Test
    public void reportUrlIsSentAsGetAndInvalidUrlIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = LocalBackend.start();

        ABReportService.reportUrl(app, "not a url");
        // A string that is not a URL must never reach the service, so no intent may be recorded.
        assertNull(shadowOf(app).getNextStartedService());

        ABReportService.reportUrl(app, base + "/stat/click?spm=1");
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ABReportService.class.getName(), started.getComponent().getClassName());
        // This runs onCreate and then onStartCommand (flags 0, startId 1) with the recorded
        // intent, as the system would.
        Robolectric.buildService(ABReportService.class, started).create().startCommand(0, 1);

        // The GET can arrive after startCommand returns. The loop polls up to 300 times with a 10
        // ms sleep, about 3 s, and idles the main looper each time so that work posted to it runs.
        for (int i = 0; i < 300 && !LocalBackend.requests().contains("GET /stat/click"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The whole request log is the failure message, so a miss shows which requests did arrive.
        assertTrue(LocalBackend.requests().toString(), LocalBackend.requests().contains("GET /stat/click"));
    }
}
