package syvelio.framework.listener;

/**
 * Hears a page's lifecycle (MageActivity.addLifecycleListener): the same as
 * mage.core.lifecycle.ActivityStateListener, under the name its callers use.
 */
public interface ActivityListener extends mage.core.lifecycle.ActivityStateListener
{
}
