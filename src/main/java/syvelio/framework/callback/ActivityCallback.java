package syvelio.framework.callback;

/**
 * Hears a page's lifecycle (MageActivity.addActivityCallback): the same as
 * mage.core.lifecycle.ActivityStateListener, under the name its callers use.
 */
public interface ActivityCallback extends mage.core.lifecycle.ActivityStateListener
{
}
