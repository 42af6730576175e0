package syvelio.app.base.listeners;

/**
 * A click listener that lets one click through per 500 ms (app.ui.listener.ClickListener), under
 * the name (BaseClickListener) its callers use; override the callback they name.
 */
public abstract class BaseClickListener extends app.ui.listener.ClickListener
{
    public BaseClickListener()
    {
        super();
    }

    public BaseClickListener(long intervalMillis)
    {
        super(intervalMillis);
    }
}
