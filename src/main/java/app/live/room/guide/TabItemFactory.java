package app.live.room.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One item a guide (highlight) overlay shows next to its target view: the view it draws, where it
 * sits relative to the target (anchor type and fit position) and its offsets.
 */
public interface TabItemFactory {

    /** Which side of the target the item is anchored to. */
    int getType();

    /** How the item fits along that side. */
    int getSize();

    View createView(LayoutInflater inflater);

    int getOffsetX();

    int getOffsetY();
}
