package app.base.core.click;

import android.view.View;

/** The base of the pages' click handlers: a View.OnClickListener that subclasses fill in. */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
