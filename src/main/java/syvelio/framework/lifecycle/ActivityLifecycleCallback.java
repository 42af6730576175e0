package syvelio.framework.lifecycle;

/**
 * Hears a page's lifecycle (MageActivity / MageFragment addLifecycleListener): the same as
 * mage.core.lifecycle.ActivityStateListener, under the name (ActivityLifecycleCallback) its callers use.
 */
public interface ActivityLifecycleCallback extends mage.core.lifecycle.ActivityStateListener
{
}
