package syvelio.app.base.listeners;

/**
 * A click listener that lets one click through per 500 ms (app.ui.listener.ClickListener), under
 * the name (SingleClickListener) its callers use; override the callback they name.
 */
public abstract class SingleClickListener extends app.ui.listener.ClickListener
{
    public SingleClickListener()
    {
        super();
    }

    public SingleClickListener(long intervalMillis)
    {
        super(intervalMillis);
    }
}
