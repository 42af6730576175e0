package syvelio.framework.lifecycle;

/**
 * Hears a page's lifecycle (MageActivity / MageFragment addLifecycleListener): the same as
 * mage.core.lifecycle.ActivityStateListener, under the name (FragmentLifecycleListener) its callers use.
 * A class, not an interface: its callers extend it anonymously and call super's hooks
 * (super.onResume()).
 */
public abstract class FragmentLifecycleListener implements mage.core.lifecycle.ActivityStateListener
{
}
