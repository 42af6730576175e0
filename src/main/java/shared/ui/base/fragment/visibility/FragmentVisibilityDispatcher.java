package shared.ui.base.fragment.visibility;

import androidx.fragment.app.Fragment;

import app.core.lifecycle.ActivityStateListener;

/**
 * Hears a fragment's lifecycle (added through MageFragment's lifecycle listeners) and tells a
 * FragmentVisibilityListener each time the fragment's visibility to the user changes: it is
 * visible while it is resumed, not hidden and its user-visible hint is set. Each change is told
 * once.
 */
public class FragmentVisibilityDispatcher extends ActivityStateListener {

    private final Fragment fragment;
    private final FragmentVisibilityListener listener;
    private boolean visible = false;

    public FragmentVisibilityDispatcher(Fragment fragment, FragmentVisibilityListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    private void update() {
        boolean now = fragment.isResumed() && !fragment.isHidden() && fragment.getUserVisibleHint();
        if (now == visible) {
            return;
        }
        visible = now;
        if (now) {
            listener.onFragmentVisibleToUser();
        } else {
            listener.onFragmentInvisibleToUser();
        }
    }

    @Override
    public void onResume() {
        update();
    }

    @Override
    public void onPause() {
        if (visible) {
            visible = false;
            listener.onFragmentInvisibleToUser();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        update();
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        update();
    }
}
