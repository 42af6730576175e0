package syvelio.framework.lifecycle;

/**
 * Hears a page's lifecycle (MageActivity / MageFragment addLifecycleListener): the same as
 * mage.core.lifecycle.ActivityStateListener, under the name (ActivityLifecycleListener) its callers use.
 */
public interface ActivityLifecycleListener extends mage.core.lifecycle.ActivityStateListener
{
}
