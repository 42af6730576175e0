package syvelio.framework.lifecycle;

/**
 * Hears a page's lifecycle (MageActivity / MageFragment addLifecycleListener): the same as
 * mage.core.lifecycle.ActivityStateListener, under the name (FragmentLifecycleListener) its callers use.
 */
public interface FragmentLifecycleListener extends mage.core.lifecycle.ActivityStateListener
{
}
