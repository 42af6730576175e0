package app.framework.lifecycle;

/**
 * Hears the whole app go to the background (no activity visible) and come back to the
 * foreground; registered with MageApplication.addLifecycleListener.
 */
public interface AppStateListener {

    void onAppForeground();

    void onAppBackground();
}
