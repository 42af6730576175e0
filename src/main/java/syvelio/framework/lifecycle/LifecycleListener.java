package syvelio.framework.lifecycle;

/**
 * Hears a page's lifecycle (MageActivity / MageFragment addLifecycleListener): the same as
 * mage.core.lifecycle.ActivityStateListener, under the name (LifecycleListener) its callers use.
 * A class, as its callers override single steps and call super on them.
 */
public abstract class LifecycleListener extends app.core.lifecycle.ActivityStateListener
{
}
