package syvelio.framework.callback;

/**
 * Hears a page's lifecycle (MageActivity.addActivityCallback): the same as
 * mage.core.lifecycle.ActivityStateListener, under the name its callers use. A class, as its callers
 * extend it and call super's hooks (super.onActivityClose()).
 */
public abstract class ActivityCallback implements mage.core.lifecycle.ActivityStateListener
{
}
