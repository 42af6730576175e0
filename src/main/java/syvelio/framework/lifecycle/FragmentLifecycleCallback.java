package syvelio.framework.lifecycle;

/**
 * Hears a page's lifecycle (MageActivity / MageFragment addLifecycleListener): the same as
 * mage.core.lifecycle.ActivityStateListener, under the name (FragmentLifecycleCallback) its callers use.
 * A class, as its callers override single steps and call super on them.
 */
public abstract class FragmentLifecycleCallback extends app.core.lifecycle.ActivityStateListener
{
    /** The fragment became visible to the user or hidden (onVisibleChanged, under the name its callers use). */
    @Override
    public void onVisibleChanged(boolean visible) {
        onVisibilityChanged(visible);
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
    }
}
