package syvelio.framework.lifecycle;

/**
 * Hears a page's lifecycle (MageActivity / MageFragment addLifecycleListener): the same as
 * mage.core.lifecycle.ActivityStateListener, under the name (FragmentLifecycleCallback) its callers use.
 */
public interface FragmentLifecycleCallback extends mage.core.lifecycle.ActivityStateListener
{
}
