package mage.util.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the SDK set-up steps that were put off until a page asks for them (MageActivity.initSdk).
 * Steps are registered once, at start-up; init() runs each pending step once, in the order given,
 * and later calls run only steps registered since.
 */
public final class SdkInitializer {

    private static final List<Runnable> pending = new ArrayList<>();

    private static boolean initialized = false;

    private SdkInitializer() {
    }

    public static synchronized void register(Runnable step) {
        if (step != null) {
            pending.add(step);
        }
    }

    public static void init() {
        List<Runnable> steps;
        synchronized (SdkInitializer.class) {
            steps = new ArrayList<>(pending);
            pending.clear();
            initialized = true;
        }
        for (Runnable step : steps) {
            step.run();
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
