package syvelio.framework.lifecycle;

/**
 * Hears a page's lifecycle (MageActivity / MageFragment addLifecycleListener): the same as
 * mage.core.lifecycle.ActivityStateListener, under the name (LifecycleListener) its callers use.
 */
public interface LifecycleListener extends mage.core.lifecycle.ActivityStateListener
{
}
