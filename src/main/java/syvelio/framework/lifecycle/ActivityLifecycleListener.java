package syvelio.framework.lifecycle;

/**
 * Hears a page's lifecycle (MageActivity / MageFragment addLifecycleListener): the same as
 * mage.core.lifecycle.ActivityStateListener, under the name (ActivityLifecycleListener) its callers use. A class, not an interface: its callers
 * extend it anonymously and call super.onDestroy().
 */
public abstract class ActivityLifecycleListener implements mage.core.lifecycle.ActivityStateListener
{
}
