package syvelio.app.base.listeners;

/**
 * A click listener that lets one click through per 500 ms (app.ui.listener.ClickListener), under
 * the name (ViewClickListener) its callers use; override the callback they name.
 */
public abstract class ViewClickListener extends app.ui.listener.ClickListener
{
    public ViewClickListener()
    {
        super();
    }

    public ViewClickListener(long intervalMillis)
    {
        super(intervalMillis);
    }
}
