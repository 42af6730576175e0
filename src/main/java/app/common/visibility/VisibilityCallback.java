package app.common.visibility;

import androidx.fragment.app.Fragment;

import app.core.lifecycle.ActivityStateListener;

/**
 * Tells a page fragment when it comes into view and when it leaves it: resumed while not hidden,
 * shown again after being hidden, or made visible as a pager page; and the opposite.
 */
public abstract class VisibilityCallback extends ActivityStateListener {

    private final Fragment fragment;
    private boolean visible;

    public VisibilityCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onVisible();

    public abstract void onHidden();

    public boolean isVisible() {
        return visible;
    }

    private void update(boolean nowVisible) {
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (nowVisible) {
            onVisible();
        } else {
            onHidden();
        }
    }

    @Override
    public void onResume() {
        update(fragment == null || (!fragment.isHidden() && fragment.getUserVisibleHint()));
    }

    @Override
    public void onPause() {
        update(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        update(!hidden && (fragment == null || fragment.isResumed()));
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        update(isVisible && (fragment == null || fragment.isResumed()));
    }
}
