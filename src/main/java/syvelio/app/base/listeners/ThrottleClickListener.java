package syvelio.app.base.listeners;

import android.view.View;

/**
 * A click listener that lets one click through per 500 ms; the click that counts goes to
 * onThrottleClick.
 */
public abstract class ThrottleClickListener extends app.ui.listener.ClickListener
{
    public abstract void onThrottleClick(View v);

    @Override
    public void onViewClick(View v)
    {
        onThrottleClick(v);
    }
}
