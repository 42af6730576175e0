package lib.live.app.flower.widget.input;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The insertion action mode of the flowers chat's input: no menu is shown, so nothing can be
 * pasted into the box.
 */
public class DisabledPasteCallback implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
