package syvelio.app.base.listeners;

import android.view.View;

/**
 * A click listener that ignores repeated clicks within 500 ms; the click that counts goes to
 * onDebouncedClick.
 */
public abstract class DebounceClickListener extends app.ui.listener.ClickListener
{
    public abstract void onDebouncedClick(View v);

    /** setClickInterval, under the name the live SDK's dialogs use (ms). */
    public void setInterval(long intervalMillis)
    {
        setClickInterval(intervalMillis);
    }

    @Override
    public void onViewClick(View v)
    {
        onDebouncedClick(v);
    }
}
