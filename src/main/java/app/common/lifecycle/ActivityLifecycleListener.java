package app.common.lifecycle;

import app.core.lifecycle.ActivityStateListener;

/**
 * Hears a page's lifecycle as one status code: 1 resumed, 2 paused, 3 stopped, 4 destroyed
 * (the codes the app's views and requests use).
 */
public abstract class ActivityLifecycleListener extends ActivityStateListener {

    public static final int STATUS_RESUME = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_STOP = 3;
    public static final int STATUS_DESTROY = 4;

    public abstract void onLifecycleChanged(int status);

    @Override
    public void onResume() {
        onLifecycleChanged(STATUS_RESUME);
    }

    @Override
    public void onPause() {
        onLifecycleChanged(STATUS_PAUSE);
    }

    @Override
    public void onStop() {
        onLifecycleChanged(STATUS_STOP);
    }

    @Override
    public void onDestroy() {
        onLifecycleChanged(STATUS_DESTROY);
    }
}
