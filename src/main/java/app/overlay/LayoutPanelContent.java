/*
 * Shows the items in a GridView with a fixed column count whose columns stretch to share the
 * width.
 */
package app.overlay;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.GridView;

/** The items in a grid of the given number of columns (1 or more). */
public class LayoutPanelContent extends BaseAdapterContent {

    private final int columns;

    public LayoutPanelContent(int columns) {
        // Clamps to at least one column, so 0 or -3 gives a single-column grid.
        this.columns = Math.max(1, columns);
    }

    public int getColumns() {
        return columns;
    }

    @Override
    protected AbsListView createBody(LayoutInflater inflater) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(columns);
        grid.setGravity(Gravity.CENTER);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        return grid;
    }
}
