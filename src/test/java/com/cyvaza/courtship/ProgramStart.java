package com.cyvaza.courtship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command of the README (not a test; the test run leaves it out): starts the app from its launcher under
 * Robolectric, lets it run, prints what is on screen and writes the screenshot to target/screen.png.
 * -Dseconds=N sets how long it runs (default 10).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramStart {

    @Test
    public void run() throws Exception {
        // the app's servers: the local replacement on 127.0.0.1 (stubs/backend), its settings pointed at it
        System.out.println("=== backend: " + backend.LocalBackend.start());
        AppDriver driver = new AppDriver().grantManifestPermissions().launch()
                .runFor(Integer.getInteger("seconds", 10));
        System.out.println("=== on screen ===");
        System.out.print(driver.screenText());
        File png = new File(System.getProperty("screen", "target/screen.png"));
        driver.screenshot(png);
        System.out.println("=== screenshot: " + png.getAbsolutePath());
        System.out.println("=== backend requests: " + backend.LocalBackend.requests());
        backend.LocalBackend.stop();
    }
}
