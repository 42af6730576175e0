package syvelio.app.base.template.listener;

import mage.core.lifecycle.ActivityStateListener;

/**
 * A page lifecycle listener (MageFragment.addLifecycleListener) that only tells whether the page
 * is active: onActive when it resumes or is shown again, onInactive when it pauses or is hidden.
 */
public abstract class LifecycleListener implements ActivityStateListener {

    /**
     * 页面回到前台
     */
    public abstract void onActive();

    /**
     * 页面离开前台
     */
    public abstract void onInactive();

    @Override
    public void onResume() {
        onActive();
    }

    @Override
    public void onPause() {
        onInactive();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden)
            onInactive();
        else
            onActive();
    }
}
