package syvelio.app.base.listeners;

/**
 * A click listener that lets one click through per 500 ms (app.ui.listener.ClickListener), under
 * the name (ThrottledClickListener) its callers use; override the callback they name.
 */
public abstract class ThrottledClickListener extends app.ui.listener.ClickListener
{
    public ThrottledClickListener()
    {
        super();
    }

    public ThrottledClickListener(long intervalMillis)
    {
        super(intervalMillis);
    }
}
