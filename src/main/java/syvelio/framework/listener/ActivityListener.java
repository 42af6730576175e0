package syvelio.framework.listener;

import mage.core.lifecycle.ActivityStateListener;

/**
 * A page listener with two hooks: onActivityDestroyed when the page is destroyed, and
 * onActivityEvent for the result codes the page hands to its listeners. Add it with
 * MageActivity.addLifecycleListener.
 */
public abstract class ActivityListener implements ActivityStateListener {

    /** The page is being destroyed. */
    public void onActivityDestroyed() {
    }

    /** A result code the page dispatched. */
    public abstract void onActivityEvent(int requestCode);

    @Override
    public void onDestroy() {
        onActivityDestroyed();
    }

    @Override
    public void onResult(int resultCode) {
        onActivityEvent(resultCode);
    }
}
