package syvelio.app.base.listeners;

/**
 * A click listener that lets one click through per 500 ms (app.ui.listener.ClickListener), under
 * the name (OnViewClickListener) its callers use; override the callback they name.
 */
public abstract class OnViewClickListener extends app.ui.listener.ClickListener
{
    public OnViewClickListener()
    {
        super();
    }

    public OnViewClickListener(long intervalMillis)
    {
        super(intervalMillis);
    }
}
