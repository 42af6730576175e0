package syvelio.app.common.listener;

/**
 * A click listener that lets one click through per 500 ms (app.ui.listener.ClickListener), under
 * the name some callers import; they override onViewClick.
 */
public abstract class ClickListener extends app.ui.listener.ClickListener
{
}
