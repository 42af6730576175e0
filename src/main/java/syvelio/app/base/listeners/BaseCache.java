package syvelio.app.base.listeners;

/**
 * A click listener that lets one click through per 500 ms (app.ui.listener.ClickListener), under
 * the name some callers import it by; they override onViewClicked.
 */
public abstract class BaseCache extends app.ui.listener.ClickListener
{
}
