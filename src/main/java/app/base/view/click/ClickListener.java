package app.base.view.click;

import android.view.View;

/**
 * A click listener that lets through one click per interval (repeated taps within it are dropped)
 * and hands the click on to {@link #onClicked(View)}.
 */
public abstract class ClickListener extends app.base.click.ClickListener {

    public ClickListener() {
    }

    public ClickListener(long intervalMillis) {
        super(intervalMillis);
    }

    @Override
    public final void onSingleClick(View v) {
        onClicked(v);
    }

    public abstract void onClicked(View v);
}
